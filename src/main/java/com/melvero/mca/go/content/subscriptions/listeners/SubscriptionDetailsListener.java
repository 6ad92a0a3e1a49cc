package com.melvero.mca.go.content.subscriptions.listeners;

/**
 * Whoever shows the details of a subscription (SubscriptionInfo.details).
 */
public interface SubscriptionDetailsListener {
}
