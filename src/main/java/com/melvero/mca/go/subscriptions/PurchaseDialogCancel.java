package com.melvero.mca.go.subscriptions;

/**
 * Cancel purchase dialog.
 */
final class PurchaseDialogCancel extends PurchaseDialogListener {

    /**
     * Wrapping purchase dialog class.
     */
    final PurchaseDialog owner;

    PurchaseDialogCancel(PurchaseDialog _owner) {
        
        super(_owner, false);
        // Kept typed as PurchaseDialog so that its listener can be reached.
        owner = _owner;
        
    }

    /**
     * Action to run for a given button.
     */
    @Override
    public final void onDialogClosed() {

        // The base close handling runs first, and then the listener learns the user cancelled.
        super.onDialogClosed();

        // Notify the user has canceled from dialog closing.
        if (owner.listener != null) {
            owner.listener.onActionCancelled();
        }

    }
}
