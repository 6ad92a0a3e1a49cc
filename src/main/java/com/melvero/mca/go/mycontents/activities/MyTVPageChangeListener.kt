/*
 * Keeps the navigation drawer's My TV section in step with the pager. When a page is selected, its
 * sub-item is marked selected and the adapter redraws each sub-item and the expanded parent. It
 * then selects the home drawer item by menu title and records a screen view for the page's type.
 */
package com.melvero.mca.go.mycontents.activities

import android.support.v4.view.ViewPager
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.common.drawer.model.DrawerItem
import com.melvero.mca.go.common.drawer.model.SecondaryDrawerItem
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.mycontents.model.MyTVType

internal class MyTVPageChangeListener(private val activity: MyTVActivity)
	: ViewPager.OnPageChangeListener {
	override fun onPageScrollStateChanged(state: Int) {

	}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

	}

	override fun onPageSelected(position: Int) {
		// Get the item and mark is as selected
		val selectedItem = activity.pages[position] as DrawerItem<*, *>
		val myTvItem = activity.navigationDrawerFragment?.drawer?.getDrawerItem(DrawerSection.MY_TV.id)
		myTvItem?.subItems?.forEach {
			it as SecondaryDrawerItem
			// Equality sets every sub-item's flag, so exactly the one whose subItemIndex matches
			// stays selected; e.g. position 1 selects index 1 and clears the rest.
			it.selected = it.subItemIndex == position
			val pos = activity.navigationDrawerFragment?.drawer?.getPosition(it.identifier)
			if (pos != null) activity.navigationDrawerFragment?.drawer?.adapter?.notifyItemChanged(pos)
			(myTvItem as DrawerItem<*, *>).needsRefresh = true
			myTvItem.expanded = true
			// Runs once per sub-item, and the !! throws when the drawer is absent.
			activity.navigationDrawerFragment?.drawer?.adapter?.notifyItemChanged(activity.navigationDrawerFragment?.drawer?.
					getPosition(DrawerSection.MY_TV.id.toLong())!!)
		}
		activity.selectHomeDrawerItem(activity.getMenuTitle())
		// The page's tvType is its MyTVType value.
		Analytics.trackScreen(activity.applicationContext, MyTVType.fromValue(selectedItem.tvType ?: -1))
	}
}
