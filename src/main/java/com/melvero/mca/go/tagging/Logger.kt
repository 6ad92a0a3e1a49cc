package com.melvero.mca.go.tagging

import com.melvero.mca.gvpclient.model.PricingModel

import android.os.Bundle
import android.util.Log

/**
 * The app's log of the login and tagging steps; tagging events go to the log with their data.
 */
object Logger {

    private const val TAG = "PayTV"
    private const val USER_ID_KEY = "user_id"

    @JvmStatic
    fun getTag() = TAG

    @JvmStatic
    fun getUserIdKey() = USER_ID_KEY

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun i(message: String) {
        Log.i(TAG, message)
    }

    /** A purchase step of a content at a price. */
    @JvmStatic
    fun logEvent(action: String, contentId: Long, productTypeId: Long, pricingModel: PricingModel?) {
        Log.i(TAG, "purchase $action content=$contentId productType=$productTypeId price=${pricingModel?.price} ${pricingModel?.currency}")
    }

    @JvmStatic
    fun sendEvent(eventName: String, bundle: Bundle) {
        Log.i(TAG, "$eventName ${bundle.keySet().joinToString { "$it=${bundle.get(it)}" }}")
    }
}
