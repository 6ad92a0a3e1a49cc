/*
 * Builds a three-page ViewPager inside a Robolectric activity and checks
 * DecoratorPagerSlidingTabStrip. The strip is set up with all-caps, disabled and a protected
 * position before setViewPager. The test then checks that one tab exists per page, with the page
 * title, the caps flag and the expected enabled state per tab, and that clicking a tab moves the
 * pager.
 */
package com.melvero.mca.go.common.widgets.pagerslidingtabstrip

import android.app.Activity
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecoratorPagerSlidingTabStripTest {

    /**
     * Smallest adapter the pager accepts: each page is a bare View added to the container and also
     * returned as the page key, which is why isViewFromObject compares by identity.
     */
    private class Pages(private val titles: List<String>) : PagerAdapter() {
        override fun getCount() = titles.size
        override fun getPageTitle(position: Int) = titles[position]
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }

    @Test
    fun showsOneTabPerPageAndKeepsTheProtectedOneEnabled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = ViewPager(activity).apply { adapter = Pages(listOf("Películas", "Series", "Descargas")) }
        val strip = DecoratorPagerSlidingTabStrip(activity)
        activity.setContentView(LinearLayout(activity).apply { addView(strip); addView(pager) })
        // These three settings come before setViewPager, so the tabs built there have to pick them
        // up.
        strip.setAllCaps(true)
        strip.isEnabled = false
        strip.setProtectedPosition(2)

        strip.setViewPager(pager)

        // The strip's first child is read as the row of tabs, one child per page, each holding a
        // TextView with id title_tab.
        val tabs = strip.getChildAt(0) as LinearLayout
        val titles = (0 until tabs.childCount).map { tabs.getChildAt(it).findViewById<TextView>(R.id.title_tab) }
        assertEquals(listOf("Películas", "Series", "Descargas"), titles.map { it.text.toString() })
        assertTrue(titles.all { it.isAllCaps })
        // With the strip disabled, only tab 1 is expected disabled, while tab 0 and the protected
        // tab 2 stay enabled.
        assertEquals(listOf(true, false, true), titles.map { it.isEnabled })

        // Clicking the protected tab while the strip is disabled still has to switch the pager to
        // page 2.
        tabs.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
    }
}
