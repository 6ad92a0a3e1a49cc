/*
 * Builds the thematic filter's items from the fixed categories plus one channel, then sets up a
 * RecyclerView for them. The list's height must equal the number of rows times one row's height
 * plus its bottom margin.
 */
package com.melvero.mca.go.common.device

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.melvero.mca.go.thematic.adapters.ThematicAdapter
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThematicHelperTest {

    @Test
    fun filterListsTheCategoriesInOrderAndTakesTheHeightOfItsRows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val items = ThematicHelper.categoriesToItems(ThematicHelper.categories, activity) +
                ThematicHelper.channelsToItems(listOf(ItaasChannel().apply { id = 7; title = "Cine+" }))
        // The six categories come first, in their fixed order, and channel items follow them.
        assertEquals(listOf("Películas", "Series", "Deportes", "Programas", "Infantil", "Otros", "Cine+"), items.map { it.title })
        assertEquals(7L, items.last().id)

        // The height starts at 0, so the asserted value can only come from setupRecyclerView.
        val list = RecyclerView(activity).apply { layoutParams = ViewGroup.LayoutParams(100, 0) }
        ThematicHelper.setupRecyclerView(list, ThematicAdapter(items), activity)

        val row = activity.resources.getDimensionPixelSize(R.dimen.height_item_filterform) +
                activity.resources.getDimensionPixelSize(R.dimen.margin_bottom_item_filterform)
        // Seven items, each taking the item height plus its bottom margin. Each row is 7 × (height
        // + margin) in pixels.
        assertEquals(7 * row, list.layoutParams.height)
        assertEquals(7, list.adapter!!.itemCount)
    }
}
