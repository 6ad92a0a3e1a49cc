package com.melvero.mca.go.live.detail

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvero.mca.go.content.checks.subscription.SubscriptionLoader
import com.melvero.mca.go.content.checks.subscription.listeners.SubscriptionLoadListener
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.gvpclient.model.type.UserType
import ec.movistar.go.R

/**
 * The detail page of a subscription of the catalogue: its name and description.
 */
class SubscriptionDetailFragment : Fragment(), SubscriptionLoadListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_subscription_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SubscriptionLoader.loadSubscriptions(requireContext(), this)
    }

    override fun onSubscriptionsLoaded(subscriptions: List<ItaasSubscription>, userType: UserType) {
        val view = view ?: return
        val subscription = subscriptions.firstOrNull { it.id == arguments!!.getLong("productId") } ?: return
        view.findViewById<TextView>(R.id.title_subscription_detail).text = subscription.title
        view.findViewById<TextView>(R.id.description_subscription_detail).text = subscription.description
    }

    override fun onSubscriptionsLoadFailed() {
        val view = view ?: return
        view.findViewById<TextView>(R.id.description_subscription_detail).setText(R.string.generic_error_message)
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
