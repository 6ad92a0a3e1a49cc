package com.melvero.mca.go.subscriptions;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melvero.mca.go.common.activities.listeners.ActionResultListener;
import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.common.widgets.edittexts.PayTVEditText;
import com.melvero.mca.go.player.helpers.PlayerDialogs;
import com.melvero.mca.go.usercontent.AppListeners;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.request2.requests.products.CancelProductRequest;

import ec.movistar.go.R;

/**
 * Cancels an active subscription the end user no longer wants to use.
 */
public class SubscriptionCancelHelper {

    /**
     * Static tag for class messages and components.
     */
    static final String TAG = "ag";

    /**
     * Master listener of this class.
     */
    protected ActionResultListener listener;

    /**
     * Subscription to cancel.
     */
    ItaasSubscription subscription;

    /**
     * Hosting activity.
     */
    protected Activity activity;

    /**
     * Shadow view added to the container.
     */
    View shadowView;

    /**
     * Shadow container.
     */
    FrameLayout container;

    public SubscriptionCancelHelper(Activity _activity, FrameLayout _container) {

        // Components.
        activity = _activity;
        // Inflated without a parent and then added to the given container, so the container must
        // not be null.
        shadowView = LayoutInflater.from(activity).inflate(R.layout.widget_shadow, null);
        container = _container;
        container.addView(shadowView);

    }

    /**
     * Sets the listener notified when the cancellation succeeds.
     */
    public final void setListener(ActionResultListener pListener) {
        listener = pListener;
    }

    /**
     * Starts the cancellation of a subscription by reading the current user.
     */
    public final void executeCancellation(ItaasSubscription psItem) {
        
        String log = "[executeCancellation] -> item [" + psItem + "]";
        // Kept for the later steps: the PIN dialog shows its title and the request sends its id.
        subscription = psItem;

        // The PIN state of the user decides how the cancellation goes on.
        AppListeners.getInstance(activity).addUserListener(new CancelUserCallback(this));
    }

    /**
     * Shows an error with a retry option on a modal window.
     */
    protected final void showRetryError(final GvpSession product, String message) {
        // The retry listener gets the same session, so a retry does not need a new one.
        String title = activity.getString(R.string.dialog_error_title_subscription_cancellation);
        CancelDialogListener noAction = new CancelDialogListener(this, false);
        DialogUtils.showDialogWithIconRes(activity, title, message,
                R.string.dialog_button_retry, new CancelRetryListener(this, product), noAction, true, noAction);
    }

    /**
     * Asks the user for the PIN that confirms the cancellation.
     */
    final void showPinDialog(GvpSession session) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.dialog_title_subscription_cancellation);
        dialogBuilder.setMessage(String.format(activity.getString(R.string.dialog_message_subscription_cancellation),
                subscription.title));

        // Create the EditText Control that will contain the PIN
        final EditText edittext = new PayTVEditText(activity);
        // The PIN input is numeric and masked, and the filter caps it at 4 characters.
        edittext.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        dialogBuilder.setView(edittext);

        // The confirm listener gets the field and the session that cancelProduct needs.
        dialogBuilder.setPositiveButton(R.string.dialog_button_confirm_subscription_cancelation,
                new CancelPinConfirmListener(this, dialogBuilder, edittext, session));

        // One listener handles both the Cancel button and back or outside dismissal, so both end
        // the same way.
        CancelPinDismissListener cancel = new CancelPinDismissListener(this);
        dialogBuilder.setNegativeButton(R.string.dialog_button_cancel, cancel);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setOnCancelListener(cancel);

        AlertDialog alert = dialogBuilder.create();
        // Applied after create and before show.
        PlayerDialogs.disableAutofill(alert);
        alert.show();
    }

    /**
     * Sends the cancellation request with the PIN entered by the user.
     */
    final void cancelProduct(GvpSession session, String pin) {
        // The subscription id is sent as ProductType.SUBSCRIPTION with the entered PIN, and the
        // session is kept for a retry.
        GvpClient.execute(new CancelProductRequest(session, subscription.id, ProductType.SUBSCRIPTION, pin),
                new CancelProductCallback(this, session));
    }

}
