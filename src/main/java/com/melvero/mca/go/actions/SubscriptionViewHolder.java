/*
 * Adds no members; the adapter and view go straight to ButtonViewHolder's constructor.
 */
package com.melvero.mca.go.actions;

import android.view.View;

/**
 * The subscribe button.
 */
final class SubscriptionViewHolder extends ButtonViewHolder {

    SubscriptionViewHolder(final DetailAdapter adapter, final View itemView) {
        super(adapter, itemView);
    }
}
