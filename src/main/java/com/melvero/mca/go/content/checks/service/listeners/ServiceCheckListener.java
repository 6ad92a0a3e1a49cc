package com.melvero.mca.go.content.checks.service.listeners;

/**
 * Whether one of the user's services is enabled, or the check failed.
 */
public interface ServiceCheckListener {
    void onServiceChecked(boolean isEnabled);

    void onServiceCheckFailed();
}
