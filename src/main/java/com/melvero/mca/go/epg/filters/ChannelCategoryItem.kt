package com.melvero.mca.go.epg.filters

import android.content.Context
import com.melvero.mca.go.epg.types.ChannelCategory
import com.melvero.mca.go.thematic.models.ThematicItem

/**
 * A channel category as an entry of the thematic filter, named in the app's language.
 */
class ChannelCategoryItem(val category: ChannelCategory, context: Context) :
        ThematicItem(context.getString(category.title), category.ordinal.toLong())
