package com.melvero.mca.go.subscriptions;

import android.content.Context;

import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.content.checks.service.ServiceChecker;
import com.melvero.mca.go.content.checks.subscription.SubscriptionLoader;
import com.melvero.mca.go.content.subscriptions.listeners.PurchaseListener;
import com.melvero.mca.go.content.utils.UserRightUtils;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.interfaces.CommercializationItem;
import com.melvero.mca.gvpclient.model.type.CommercializationType;
import com.melvero.mca.gvpclient.model.type.PaymentType;
import com.melvero.mca.gvpclient.model.type.ServiceTypeName;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks whether the user may play a commercialization item and, if not, loads the
 * subscriptions that could give access to it.
 */
public class PurchaseController {

    /**
     * Class debugging tag.
     */
    static final String TAG = "a";

    /**
     * GVP model item to consume.
     */
    final CommercializationItem item;

    /**
     * An item's preset commercialization type.
     */
    private final CommercializationType commercializationType;

    /**
     * Context used by the requests.
     */
    final Context context;

    /**
     * User rights of the item.
     */
    final List<UserRight> userRights;
    
    /**
     * Subscriptions the user already has.
     */
    final ArrayList<? extends Subscription> subscriptions;

    /**
     * Payment type a payment method must have for the purchase to go on.
     */
    static final PaymentType paymentType = PaymentType.BILLING;

    /**
     * User purchase callback listener.
     */
    PurchaseListener listener;

    /**
     * Creates a purchase controller.
     * @param _context Context used by the requests.
     * @param _item GVP Model element to play.
     * @param _rights User rights.
     * @param _subscriptions List of subscriptions already purchased.
     */
    public PurchaseController(Context _context, CommercializationItem _item, List<UserRight> _rights, List<? extends Subscription> _subscriptions) {
        // The lists are copied so later changes by the caller don't reach this controller; a null
        // list stays null.
        context = _context;
        item = _item;
        // Cached once, because onRightsChecked branches on this value rather than asking the item
        // again.
        commercializationType = item.getCommercializationType();
        userRights = (_rights == null)? null : new ArrayList<UserRight>(_rights);
        subscriptions = (_subscriptions != null)? new ArrayList<Subscription>(_subscriptions) : null;
    }

    /**
     * Starts checking whether the item can be played.
     * @param _listener Returning listener for status changes in the purchase process.
     */
    public final void start(PurchaseListener _listener) {

        // Stored before any check starts, since every callback of the flow reports through this
        // listener; null silences them all.
        listener = _listener;

        // NETWORK_CATCHUP items need the ADVANCED_TV service before their rights are checked.
        if (item.getCommercializationType() == CommercializationType.NETWORK_CATCHUP) {
            ServiceChecker.checkServiceEnabled(context, ServiceTypeName.ADVANCED_TV, new PurchaseFlowCallback(this));
        } else {
            checkRights(userRights);
        }

    }

    /**
     * Loads the subscriptions that could give access to the item.
     */
    final void loadSubscriptions() {
        // Reached when the user has no usable right, or when the ADVANCED_TV check fails or
        // reports the service disabled.
        SubscriptionLoader.loadSubscriptions(context, new SubscriptionLoadCallback(this));
    }

    /**
     * Decides how to go on after the rights check.
     * @param userHasRights TRUE if the user has a right for the item.
     */
    private void onRightsChecked(boolean userHasRights) {

        // If the item is available because of a right, let the flow go!
        if (userHasRights) {
            // EXTERNAL_CATCHUP with a right reports onProceed, like free catchup, instead of
            // onRightsGranted.
            if (commercializationType == CommercializationType.EXTERNAL_CATCHUP) {
                proceed();
            } else {
                if (listener != null) {
                    listener.onRightsGranted();
                }
            }
        } else { // Without rights, the next step depends on the commercialization type.
            switch (commercializationType) {
                case EXTERNAL_CATCHUP: // Fall-through intended.
                case TRANSPARENT_CATCHUP:
                    // When catchup is free, no subscription offer is needed and the flow proceeds
                    // without a right.
                    if (PayTVConfiguration.isCatchupFree()) {
                        proceed();
                    } else {
                        loadSubscriptions();
                    }
                    break;
                case TVOD:
                    // TVOD without a right continues in TvodCallback, which goes on to buy unless
                    // BLOCK_TVOD is enabled.
                    ServiceChecker.checkServiceEnabled(context, ServiceTypeName.BLOCK_TVOD, new TvodCallback(this));
                    break;
                // Any other type offers the subscriptions that may unlock it.
                default:
                    loadSubscriptions();
                    break;
            }
        }
    }

    /**
     * Notifies the listener that the flow may proceed.
     */
    private void proceed() {
        // Without a listener, the result is dropped.
        if (listener != null) {
            listener.onProceed();
        }
    }

    /**
     * Checks if a user has any rights for the item.
     */
    void checkRights(List<UserRight> rights) {
        // A user right found for the item means the user already has access to it.
        onRightsChecked(UserRightUtils.findUserRight(item, rights) != null);
    }

    /**
     * Passes the result of the purchase request to the listener.
     */
    final void notifyPurchaseCompleted(List result) {
        if (listener != null) {
            listener.onPurchaseCompleted(result);
        }
    }
}
