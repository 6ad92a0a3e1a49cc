package com.melvero.mca.go.common.activities.listeners;

/**
 * Told when a purchase or cancellation the user started was done or given up.
 */
public interface ActionResultListener {
    void onActionCompleted();

    void onActionCancelled();
}
