package com.melvero.mca.go.actions;

/**
 * The buttons of the VOD detail page.
 */
public enum DetailButtonType {
    SHARE, PLAY_VOD, PLAY_TRAILER, EXTERNAL_CATCHUP, ADD_TO_MY_LIST, REMOVE_FROM_MY_LIST, FOLLOW, UNFOLLOW,
    SUBSCRIPTION, AMAZON, RENT, RENT_SPINNER;

    /** The main actions (play, watch outside, subscribe, rent): drawn as the primary button in first place. */
    public static boolean isPrimary(DetailButtonType type) {
        return type == PLAY_VOD || type == EXTERNAL_CATCHUP || type == SUBSCRIPTION || type == RENT || type == RENT_SPINNER;
    }

    /** A button that can be selected as the page's main action (the first row, before the list and share buttons). */
    public static boolean isEnabled(DetailButtonType type) {
        return isPrimary(type);
    }
}
