package com.melvero.mca.go.mycontents.model

/**
 * The tabs of the My TV screen. A tab's value (the drawer item's type) and its id (the fragment's
 * "my_tv_type" argument) are the same number, so either reads back the tab.
 */
enum class MyTVType(@JvmField val value: Int, @JvmField val id: Int) {
    WATCHED(0, 0),
    WISHLIST(1, 1),
    FOLLOW(2, 2),
    FUTURE_RECORDINGS(3, 3),
    FINISHED_RECORDINGS(4, 4),
    TRANSACTIONAL(5, 5),
    D2P(6, 6),
    UNKNOWN(-1, -1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): MyTVType = values().firstOrNull { it.value == value } ?: UNKNOWN

        @JvmStatic
        fun fromId(id: Int): MyTVType = values().firstOrNull { it.id == id } ?: UNKNOWN
    }
}
