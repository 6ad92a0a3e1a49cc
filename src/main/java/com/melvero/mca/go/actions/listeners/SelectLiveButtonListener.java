package com.melvero.mca.go.actions.listeners;

/**
 * The live detail buttons' actions.
 */
public interface SelectLiveButtonListener {

    /** Share. */
    void onInfoClicked();

    /** Restart from the programme start. */
    void onActionClicked();

    /** Record or cancel (series: options popover). */
    void onPopoverRequested();

    void onPlayClicked();

    void onSubscriptionsClicked();
}
