/*
 * A ButtonViewHolder subtype with nothing of its own beyond the constructor.
 */
package com.melvero.mca.go.actions;

import android.view.View;

/**
 * The rent button.
 */
final class TvodViewHolder extends ButtonViewHolder {

    TvodViewHolder(final DetailAdapter adapter, final View itemView) {
        super(adapter, itemView);
    }
}
