/*
 * Shows one subscription's name, price and description, with a button to subscribe or to cancel.
 * The calls run in a fixed order. onViewCreated loads all subscriptions. onSubscriptionsLoaded
 * picks the one matching the productId argument, fills the texts through BeanConverter, stores the
 * subscription and user type, and then fetches the user's rights. onUserRights decides from those
 * rights whether the button cancels or purchases. After a purchase or cancellation completes, the
 * rights are fetched again and the button follows them.
 */
package com.melvero.mca.go.live.detail

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.melvero.mca.go.common.activities.listeners.ActionResultListener
import com.melvero.mca.go.content.checks.subscription.SubscriptionLoader
import com.melvero.mca.go.content.checks.subscription.listeners.SubscriptionLoadListener
import com.melvero.mca.go.content.utils.PurchaseUtils
import com.melvero.mca.go.subscriptions.PurchaseDialog
import com.melvero.mca.go.subscriptions.SubscriptionCancelHelper
import com.melvero.mca.go.utils.converters.BeanConverter
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.cache.listener.UserRightsListener
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.gvpclient.model.type.UserType
import ec.movistar.go.R

/**
 * The detail page of a subscription of the catalogue: its name, price for the user's type and
 * description, and the offer to subscribe, or to cancel for a subscribed user.
 */
class SubscriptionDetailFragment : Fragment(), SubscriptionLoadListener, UserRightsListener, ActionResultListener {

    /**
     * Set only once the matching subscription is found; until then onUserRights returns without
     * showing the button.
     */
    private var subscription: ItaasSubscription? = null
    /**
     * The user type reported by the loader, used to pick the pricing model at purchase; it stays
     * ANONYMOUS until the subscriptions load.
     */
    private var userType: UserType = UserType.ANONYMOUS

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_subscription_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SubscriptionLoader.loadSubscriptions(requireContext(), this)
    }

    /**
     * Stops rights callbacks to this fragment once its view is gone; the callbacks also return
     * early whenever view is null.
     */
    override fun onDestroyView() {
        UserRightsCache.removeListener(this)
        super.onDestroyView()
    }

    override fun onSubscriptionsLoaded(subscriptions: List<ItaasSubscription>, userType: UserType) {
        val view = view ?: return
        // If no loaded subscription has the requested id, the page stays unfilled and no rights
        // are fetched. arguments is asserted non-null, and a missing productId reads as 0.
        val subscription = subscriptions.firstOrNull { it.id == arguments!!.getLong("productId") } ?: return
        this.subscription = subscription
        this.userType = userType
        // The bean list is built from a one-element list, so index 0 is this subscription's bean.
        val bean = BeanConverter.getSubscriptionsBeanFromSubscriptionsModels(listOf(subscription), userType, requireContext())[0]
        view.findViewById<TextView>(R.id.title_subscription_detail).text = bean.title
        view.findViewById<TextView>(R.id.price_subscription_detail).text = "${bean.price} ${bean.recurrence}"
        view.findViewById<TextView>(R.id.description_subscription_detail).text = bean.description
        // Rights are requested only after subscription is set, because onUserRights needs it to
        // compare ids.
        UserRightsCache.fetchUserRights(requireContext(), this, false)
    }

    override fun onSubscriptionsLoadFailed() {
        val view = view ?: return
        view.findViewById<TextView>(R.id.description_subscription_detail).setText(R.string.generic_error_message)
    }

    override fun onUserRights(rights: List<UserRight>?, subscriptions: List<Subscription>?) {
        val view = view ?: return
        val subscription = subscription ?: return
        // The user counts as subscribed when any of their subscriptions has this id. A null list
        // counts as empty, so the button then offers to subscribe.
        val subscribed = subscriptions.orEmpty().any { it.id == subscription.id }
        val button = view.findViewById<Button>(R.id.button_subscription_detail)
        button.setText(if (subscribed) R.string.dialog_title_subscription_cancellation else R.string.subscribe)
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            if (subscribed) {
                // The fragment's root view is cast to FrameLayout, so the layout's root must be
                // one. This fragment is the listener, so completion reaches onActionCompleted.
                SubscriptionCancelHelper(activity, view as FrameLayout).apply { setListener(this@SubscriptionDetailFragment) }
                        .executeCancellation(subscription)
            } else {
                PurchaseDialog(activity, view as FrameLayout).apply { setListener(this@SubscriptionDetailFragment) }
                        .executePurchase(subscription, PurchaseUtils.getPricingModel(subscription.pricingModels, userType))
            }
        }
    }

    override fun onUserRightsError() {
    }

    /** A subscription bought or cancelled: the rights load again and the offer follows them. */
    override fun onActionCompleted() {
        UserRightsCache.removeListener(this)
        // Fetched only while the view exists, since the result is drawn into it. The last argument
        // is true here, unlike the first fetch in onSubscriptionsLoaded.
        if (view != null) UserRightsCache.fetchUserRights(requireContext(), this, true)
    }

    override fun onActionCancelled() {
    }

    companion object {
        @JvmStatic
        fun newInstance(productId: Long): SubscriptionDetailFragment {
            val fragment = SubscriptionDetailFragment()
            val arguments = Bundle()
            arguments.putLong("productId", productId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
