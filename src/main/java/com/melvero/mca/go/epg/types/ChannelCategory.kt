package com.melvero.mca.go.epg.types

import android.support.annotation.StringRes
import ec.movistar.go.R

/**
 * The kinds of channel the thematic filter offers, each with the name it shows.
 */
enum class ChannelCategory(@StringRes val title: Int) {
    FILMS(R.string.channel_category_films),
    SERIES(R.string.channel_category_series),
    SPORTS(R.string.channel_category_sports),
    TVSHOWS(R.string.channel_category_tvshows),
    KIDS(R.string.channel_category_kids),
    OTHERS(R.string.channel_category_others)
}
