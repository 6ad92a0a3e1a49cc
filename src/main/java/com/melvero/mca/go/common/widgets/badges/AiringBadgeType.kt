package com.melvero.mca.go.common.widgets.badges

/**
 * The badges a cover shows for where its programme stands against the clock.
 */
enum class AiringBadgeType {
    JUST_AIR_LANDSCAPE
}
