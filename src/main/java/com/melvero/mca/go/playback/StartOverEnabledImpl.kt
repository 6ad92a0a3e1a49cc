/*
 * Decides whether start over can be offered for a live channel and reports the answer through the
 * success or error callback. A null context goes to error. A channel without start over support
 * gets success(false) with no service check. Otherwise the ADVANCED_TV service check passes its
 * result to success and its failure to error.
 */
package com.melvero.mca.go.playback

import android.content.Context
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.content.checks.service.ServiceChecker
import com.melvero.mca.go.content.checks.service.listeners.ServiceCheckListener
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.type.ServiceTypeName

class StartOverEnabledImpl(private val context: Context?) {

    companion object {
        private val TAG: String? = StartOverEnabledImpl::class.java.simpleName
    }

    fun isStartOverEnabled(channel: LiveChannel, success: ((Boolean) -> Unit), error: () -> Unit) {
        if (context != null) {
            // Si el canal admite start over, comprobamos si el servicio AdvancedTV está disponible
            if (isStartOverSupported(channel)) {
                ServiceChecker.checkServiceEnabled(context, ServiceTypeName.ADVANCED_TV, object : ServiceCheckListener {
                    override fun onServiceChecked(serviceEnabled: Boolean) {
                        success(serviceEnabled)
                    }

                    override fun onServiceCheckFailed() {
                        error()
                    }
                })
            } else {
                success(false)
            }
        } else {
            error()
        }
    }

    private fun isStartOverSupported(channel: LiveChannel): Boolean {
        // A missing CastManager instance counts as no active cast session.
        val chromeCastSessionActive = CastManager.peekInstance()?.isSessionActive() ?: false
        // && binds tighter than ||, so the CDN path needs both the flag and a timeout above zero;
        // a timeout of 0 turns it off.
        return (if (chromeCastSessionActive) channel.isStartOverEnabled("306") else channel.isStartOver)
                || channel.isAdvancedCDNServices && PayTVConfiguration.getAdvancedCdnTimeout() > 0L
    }

}
