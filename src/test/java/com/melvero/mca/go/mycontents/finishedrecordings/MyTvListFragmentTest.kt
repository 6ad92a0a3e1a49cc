/*
 * Tags a movie as a favourite and a series as followed for ana on the backend, then adds a
 * followed page and a wishlist page to one activity. Each list shows its tagged title. Removing
 * the wishlist entry through its popup menu leaves the wishlist empty, while the followed page
 * keeps its one item.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.melvero.mca.go.mycontents.model.MyTVType
import com.melvero.mca.go.common.ui.image.GlideImageLoader
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.type.ProductType
import com.melvero.mca.gvpclient.model.type.TagType
import com.melvero.mca.gvpclient.openSession
import com.melvero.mca.gvpclient.requests.content.user.TagProductRequest
import com.melvero.mca.gvpclient.run
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** J17: the wishlist and followed tabs list the user's tagged titles; removing an entry empties the list. */
@RunWith(RobolectricTestRunner::class)
class MyTvListFragmentTest {
    @get:Rule
    val backend = Backend()

    /**
     * Returns null when the list has no rows yet, which lets the callers wait on it through await.
     */
    private fun firstRow(list: RecyclerView): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, 4000)
        return list.getChildAt(0)
    }

    @Test
    fun listsTaggedTitlesAndRemovesOne() {
        GlideImageLoader.init(backend.context)
        backend.signIn("ana")
        val session = backend.openSession()
        // Movie 2001 becomes a favourite and series 3001 a followed title; both tags are stored
        // before either page is created.
        backend.run<Boolean>(TagProductRequest(session, ProductType.MOVIE, 2001, TagType.FAVORITE, true))
        backend.run<Boolean>(TagProductRequest(session, ProductType.SERIE, 3001, TagType.FOLLOW, true))
        val activity = backend.start(FragmentActivity::class.java)
        val followed = MyTvListFragment.newInstance(MyTVType.FOLLOW)
        val wishlist = MyTvListFragment.newInstance(MyTVType.WISHLIST)
        // Both pages go into the same container in one transaction, and each keeps its own list
        // view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, followed).add(android.R.id.content, wishlist).commitNow()
        // Both pages are marked as visible to the user before their rows are awaited.
        followed.userVisibleHint = true
        wishlist.userVisibleHint = true

        val series = backend.await { firstRow(followed.view!!.findViewById(R.id.recyclerview_mytv)) }
        assertEquals("Los Andes", series.findViewById<TextView>(R.id.text_title_mytv_follow).text.toString())
        val list = wishlist.view!!.findViewById<RecyclerView>(R.id.recyclerview_mytv)
        val row = backend.await { firstRow(list) }
        assertEquals("El viaje", row.findViewById<TextView>(R.id.text_title_mytv_wishlist).text.toString())

        row.findViewById<View>(R.id.widget_remove).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the listener that Robolectric recorded on the latest popup menu, passing the
        // menu's delete item, as a tap on that entry would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.item_delete))
        backend.await { wishlist.view!!.findViewById<View>(R.id.mytv_nocontents_linearlayout).takeIf { it.visibility == View.VISIBLE } }
        // The followed list is untouched, because removing an entry from the wishlist leaves the
        // one followed series in place.
        assertEquals(1, followed.adapter.itemCount)
    }
}
