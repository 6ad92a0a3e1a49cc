/*
 * Builds display beans from resources and incoming subscription models. The default language comes
 * from a string resource. Each subscription becomes one SubscriptionBean, with its price model
 * picked for the given user type and then formatted by PurchaseUtils. Output keeps the input
 * order.
 */
package com.melvero.mca.go.utils.converters

import android.content.Context

import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription
import com.melvero.mca.gvpclient.model.type.UserType

import com.melvero.mca.go.content.utils.PurchaseUtils
import com.melvero.mca.go.preferences.beans.LanguageBean
import com.melvero.mca.go.subscriptions.beans.SubscriptionBean

import ec.movistar.go.R

/**
 * Crea beans para los modelos entrantes.
 */
object BeanConverter {

    /**
     * Obtiene el idioma por defecto.
     * @param context Contexto.
     * @return El bean para el idioma por defecto.
     */
    fun getDefaultLanguage(context: Context) : LanguageBean {
        val defaultLanguage = context.getString(R.string.pref_language_default)

        return LanguageBean(defaultLanguage)
    }

    /**
     * Returns one bean per input subscription, in the same order, so an empty list gives an empty
     * result.
     */
    fun getSubscriptionsBeanFromSubscriptionsModels(subscriptions: List<ItaasSubscription>, userType: UserType,
                                                    context: Context): List<SubscriptionBean> {
        val mSubscriptions: MutableList<SubscriptionBean> = mutableListOf()

        subscriptions.forEach { subscription ->
            val price = PurchaseUtils.getPricingModel(subscription.pricingModels, userType)

            val id: Long = subscription.id
            val title: String = subscription.title
            var imageUrl: String = ""

            if (subscription.images?.banners != null) {
                // Takes the first banner's url; it stays an empty string when the banner list is
                // empty or that url is null.
                imageUrl = subscription.images?.banners?.getOrNull(0)?.url ?: ""
            }

            val description: String = subscription.shortDescription
            val priceText: String = PurchaseUtils.getPrice(price)
            // The context is used only here, to build the recurrence text.
            val recurrenceText: String = PurchaseUtils.getRecurrence(context, price)

            val newSubscription = SubscriptionBean(id, title, imageUrl, description, priceText, recurrenceText)

            mSubscriptions.add(newSubscription)
        }

        return mSubscriptions
    }

}
