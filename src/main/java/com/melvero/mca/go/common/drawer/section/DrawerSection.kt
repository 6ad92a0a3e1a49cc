package com.melvero.mca.go.common.drawer.section

/**
 * The sections of the app: the drawer's entries, and the pages and players the screen frame puts
 * on top of them (their names tag the back stack entries). [id] is the drawer item's identifier.
 */
enum class DrawerSection {
    HOME,
    TVOD,
    CATCHUP,
    THEMATIC,
    CHANNEL_HOME,
    MY_TV,
    MY_TV_FINISHED_RECORDINGS,
    MY_TV_FOLLOW,
    MY_TV_FUTURE_RECORDINGS,
    MY_TV_TRANSACTIONAL,
    MY_TV_WATCHED,
    MY_TV_WISHLIST,
    D2P,
    TV_GUIDE,
    PREFERENCES,
    LOGOUT,
    PLAY_VOD,
    PLAY_LIVE,
    VOD_DETAIL,
    LIVE_DETAIL,
    SUBSCRIPTION_DETAIL,
    AMAZON_ACTIVATION_PAGE,
    SEARCH;

    val id: Long
        get() = ordinal + 1L

    @JvmField
    val targetId: Int = ordinal
}
