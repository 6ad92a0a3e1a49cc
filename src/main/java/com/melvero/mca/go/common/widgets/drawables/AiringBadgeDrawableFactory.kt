/*
 * Maps each airing badge type to its drawable resource, loaded for the given context.
 */
package com.melvero.mca.go.common.widgets.drawables

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.melvero.mca.go.common.widgets.badges.AiringBadgeType
import ec.movistar.go.R

/**
 * Builds the drawable of an airing badge.
 */
object AiringBadgeDrawableFactory {

    @JvmStatic
    fun create(type: AiringBadgeType, context: Context): Drawable = when (type) {
        // A new badge type needs its own branch for this when to compile, and !! throws if no
        // drawable comes back.
        AiringBadgeType.JUST_AIR_LANDSCAPE -> ContextCompat.getDrawable(context, R.drawable.badge_just_aired_landscape)!!
    }
}
