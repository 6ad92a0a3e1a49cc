/*
 * Lays out EpisodesAdapter in a real RecyclerView with three episodes. It checks which row's
 * details are open, which label each row's action shows and what that action asks of the
 * ItemActionListener. The listener is a dynamic proxy that records each method name together with
 * the title of its first argument when that argument is an ItaasEpisode.
 */
package com.melvero.mca.go.actions

import android.util.LongSparseArray
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.melvero.mca.go.actions.listeners.ItemActionListener
import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class EpisodesAdapterTest {

    @Test
    fun oneEpisodeOpenAtATimeOfferingPlayWithARightRentForARentalAndSubscribeOtherwise() {
        val context = RuntimeEnvironment.getApplication()
        val asked = mutableListOf<String>()
        val page = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ItemActionListener::class.java)) { _, m, args ->
            asked += m.name + " " + (args[0] as? ItaasEpisode)?.title; null
        } as ItemActionListener
        val adapter = EpisodesAdapter(context, page).apply {
            // The ids run from 3201 to 3203. Only episode 2 is marked TVOD, and the others have no
            // commercialization type.
            episodes = listOf(1L, 2L, 3L).map { n -> D2PItaasEpisode(ItaasEpisode().apply { id = 3200 + n; title = "Episodio $n"; episodeNumber = n.toInt(); commercializationType = if (n == 2L) "TVOD" else null }) }
            // Only id 3201 (episode 1) has a right. So the expected labels are play for episode 1,
            // rent for the TVOD episode 2 and subscribe for episode 3.
            episodeRights = LongSparseArray<Boolean>().apply { put(3201, true) }
        }
        // measure and layout make the RecyclerView create its child rows, and the rows below rely
        // on all three fitting in 1000 by 1000.
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter; measure(0, 0); layout(0, 0, 1000, 1000) }
        val rows = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as EpisodeViewHolder }

        // Opening row 1 after row 0 must close row 0, so only the last clicked row keeps its
        // details visible.
        rows[0].itemView.performClick()
        rows[1].itemView.performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), rows.map { it.details.visibility })

        assertEquals(listOf("Reproducir", "Alquilar", "Suscribirme"), rows.map { it.action.text.toString() })
        // Clicking the rows themselves calls nothing on the listener; only the rent action asks
        // for a purchase of episode 2.
        rows[1].action.performClick()
        assertEquals(listOf("onPurchaseEpisode Episodio 2"), asked)
    }
}
