package com.melvero.mca.go.actions.listeners;

/**
 * Told how many buttons a detail adapter shows after each update.
 */
public interface UpdateButtonListener {

    void onButtonCountChanged(int count);
}
