package com.melvero.mca.go.subscriptions;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.common.widgets.edittexts.PayTVEditText;
import com.melvero.mca.go.content.utils.PurchaseUtils;
import com.melvero.mca.go.player.helpers.PlayerDialogs;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.PricingModel;
import com.melvero.mca.gvpclient.model.interfaces.PriceItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.model.type.PaymentType;
import com.melvero.mca.gvpclient.model.type.ProductType;

import ec.movistar.go.R;

/**
 * Manages subscription purchase dialogs.
 */

public class PurchaseDialog extends BasePurchaseHelper {

    /**
     * Static tag for class messages and components.
     */
    private static final String TAG = "ao";

    /**
     * External billing provider.
     */
    static final PaymentType paymentType = PaymentType.BILLING;

    /**
     * Product to purchase: a subscription, or a title to rent.
     */
    long productId;
    String productTitle;
    ProductType productType;

    /**
     * Pricing model for the current operation.
     */
    PriceItem priceItem;
    long pricingModelId;

    /**
     * Creates a purchase dialog.
     * @param _activity Activity that is hosting the purchase action.
     * @param _container Shadow container of the parent activity.
     */
    public PurchaseDialog(Activity _activity, FrameLayout _container) {
        // The base class keeps the activity used by the dialogs here.
        super(_activity, _container);
    }

    /**
     * Starts the purchase of a subscription.
     * @param psItem Subscription to purchase.
     * @param pricingModel Price of the subscription to purchase.
     */
    public final void executePurchase(ItaasSubscription psItem, PriceItem pricingModel) {

        String log = "[executePurchase] -> item [" + psItem + "] pricingModel [" + pricingModel + "]";
        // Both fields are set before startPurchase, because showPurchaseDialog reads the title and
        // price from them.
        productId = psItem.id;
        productTitle = psItem.title;
        productType = ProductType.SUBSCRIPTION;
        priceItem = pricingModel;
        startPurchase();

    }

    /**
     * Starts the rental of a title at one of its prices.
     * @param item Title to rent.
     * @param pricingModel Price chosen.
     * @param paymentType Payment type of the price (only BILLING is offered).
     * @param type Product type of the title.
     * @param price Price as shown in the dialog.
     */
    public final void show(ItaasVodCatalogItem item, PricingModel pricingModel, PaymentType paymentType, ProductType type, PriceItem price) {
        productId = item.getId();
        productTitle = item.getTitle();
        productType = type;
        priceItem = price;
        pricingModelId = pricingModel.id;
        startPurchase();
    }

    /**
     * Shows a message about the purchase operation.
     */
    @Override
    protected final void showMessage(String msg) {

        // Manage action and return dialogs.
        PurchaseDialogListener btn = new PurchaseDialogListener(this, false);
        DialogUtils.showMessageWithResTitle(activity, R.string.dialog_title_purchase, msg, btn, btn);

    }

    /**
     * Shows a dialog to confirm the purchase.
     */
    @Override
    protected final void showPurchaseDialog(final GvpSession product) {

        // Prompt the user with a purchase confirmation dialog and take action depending of his choice.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.dialog_title_purchase);

        // Get strings for title and message.
        String contentTitle = productTitle;
        // Price and duration come from the same price item, while taxes is a fixed string.
        String strPrice = PurchaseUtils.getPrice(priceItem);
        String strDuration = PurchaseUtils.getDuration(activity, priceItem);
        String strTaxes = activity.getString(R.string.taxes);

        // The format string takes title, price, duration and taxes in this order; changing one
        // means changing the other.
        boolean rent = productType != ProductType.SUBSCRIPTION;
        dialogBuilder.setMessage(String.format(activity.getString(rent ? R.string.dialog_message_create_rent_purchase
                : R.string.dialog_message_create_subscription_purchase), contentTitle, strPrice, strDuration, strTaxes));

        // Create the EditText Control that will contain the PIN
        final EditText edittext = new PayTVEditText(activity);
        // The PIN input is numeric, masked and capped at 4 characters, as in the cancellation
        // dialog.
        edittext.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        dialogBuilder.setView(edittext);

        // Buy Button
        dialogBuilder.setPositiveButton(rent ? R.string.rent : R.string.dialog_button_subscription_purchase, new PurchaseConfirmListener(this, dialogBuilder, edittext, product));

        // Cancel Button
        PurchaseDialogCancel cancel = new PurchaseDialogCancel(this);
        // The same cancel listener covers the button and back or outside dismissal, so both report
        // onActionCancelled.
        dialogBuilder.setNegativeButton(R.string.dialog_button_cancel, cancel);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setOnCancelListener(cancel);

        AlertDialog alert = dialogBuilder.create();
        // Applied after create and before show, as in the cancellation PIN dialog.
        PlayerDialogs.disableAutofill(alert);
        alert.show();

    }

}
