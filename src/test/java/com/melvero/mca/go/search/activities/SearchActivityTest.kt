/*
 * Exercises search from the home screen through to the results and a result's detail, with the
 * user signed in to the backend replacement. Robolectric only records the intents the app starts,
 * so started takes the next one and results builds SearchActivity from it by hand. Every
 * controller goes into opened so that tearDown can destroy it and reset the shared cast and
 * channel state.
 */
package com.melvero.mca.go.search.activities

import android.app.SearchManager
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.google.android.gms.cast.framework.CastContext
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.live.detail.VodDetailFragment
import com.melvero.mca.go.search.adapter.SearchSuggestionsAdapter
import com.melvero.mca.gvpclient.Backend
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Search from the home screen: the drawer's entry opens the toolbar's box, a submitted query or a
 * tapped suggestion opens the results (Android's searchable search), whose rows open the detail.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule
    val backend = Backend()

    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        backend.signIn("ana")
    }

    @After
    fun tearDown() {
        // Each controller is closed on its own, so one failing teardown does not skip the others
        // or the resets.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        CastManager.reset()
        CastContext.reset()
        ChannelManager.getInstance(null).clear()
    }

    /**
     * The home activity counts as ready once its castManager exists and the main looper has idled.
     */
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle()))
            .also { opened += it }.setup().get().also { activity ->
                backend.await { activity.castManager }
                shadowOf(Looper.getMainLooper()).idle()
            }

    private fun results(intent: Intent) = Robolectric.buildActivity(SearchActivity::class.java, intent).also { opened += it }.setup().get()

    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun drawerSearchSubmitsAndAResultOpensItsDetail() {
        val activity = home()

        // Selecting the drawer's SEARCH entry must expand the toolbar's search box.
        activity.navigationDrawerFragment!!.drawer!!.setSelection(DrawerSection.SEARCH.id, true)
        val search = activity.searchView!!
        assertFalse(search.isIconified)
        // Submitting, with the second argument true, makes the box start SearchActivity with the
        // query as SearchManager.QUERY.
        search.setQuery("gol media", true)

        val next = started()
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertEquals("gol media", next.getStringExtra(SearchManager.QUERY))
        val found = results(next)
        val list = found.findViewById<RecyclerView>(R.id.list_search_results)
        // Rows come from the backend asynchronously, so waiting for the first child means results
        // have been bound.
        backend.await { list.getChildAt(0) }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Gol de media cancha", list.getChildAt(0).findViewById<TextView>(R.id.title_search_result).text.toString())
        list.getChildAt(0).performClick()
        // The row click commits a fragment transaction, and running it now lets the detail
        // fragment be found by its tag.
        found.supportFragmentManager.executePendingTransactions()
        assertTrue(found.supportFragmentManager.findFragmentByTag(DrawerSection.VOD_DETAIL.name) is VodDetailFragment)
    }

    @Test
    fun tappedSuggestionSearchesItsTitle() {
        val search = home().searchView!!
        // false only fills the box, so suggestions load for noche without a search being
        // submitted.
        search.setQuery("noche", false)
        val suggestions = search.suggestionsAdapter as SearchSuggestionsAdapter
        backend.await { suggestions.count.takeIf { it > 0 } }

        val box = search.findViewById<AutoCompleteTextView>(android.support.v7.appcompat.R.id.search_src_text)
        // Calls the box's item listener for position 0 directly, as a tap on the first suggestion
        // would. Its title, Noche oscura, becomes the query.
        box.onItemClickListener.onItemClick(null, null, 0, 0)

        val next = started()
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertEquals("Noche oscura", next.getStringExtra(SearchManager.QUERY))
    }

    @Test
    fun searchWithoutMatchesSaysSo() {
        // A search intent built directly, with a query that no item matches.
        val found = results(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzz"))

        val empty = found.findViewById<View>(R.id.text_search_empty)
        backend.await { empty.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(0, found.findViewById<RecyclerView>(R.id.list_search_results).adapter!!.itemCount)
    }
}
