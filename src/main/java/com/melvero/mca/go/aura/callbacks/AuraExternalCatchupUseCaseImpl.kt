/*
 * Opens catch-up content for a catalogue item. invoke asks ExternalCatchupUrlManager for an
 * external URL by the item's pid, and both the success and the error callbacks route into
 * onExternalCatchup, with null on error. Amazon content goes to the Amazon flow; any other item
 * opens a URL and records an analytics event.
 */
package com.melvero.mca.go.aura.callbacks

import android.content.Context
import com.melvero.mca.go.amazon.AmazonDelegate
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.catchup.ExternalCatchupUrlManager
import com.melvero.mca.go.catchup.listeners.ExternalCatchupUrlListener
import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler
import com.melvero.mca.go.utils.UrlUtils
import com.melvero.mca.gvpclient.model.interfaces.VoDItem
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

class AuraExternalCatchupUseCaseImpl(private val context: Context?) : AuraExternalCatchupUseCase {

    companion object {

        private val TAG = AuraExternalCatchupUseCase::class.java.simpleName

        private fun onExternalCatchup(useCase: AuraExternalCatchupUseCaseImpl, item: ItaasGenericCatalogItem, externalUrl: String?) {
            if (AmazonDelegate.isAmazonContent(item as VoDItem)) {
                // The external URL is passed on even when it is null, and no analytics event is
                // tracked on this branch.
                AmazonDelegate.showAmazonFlow(useCase.context, externalUrl, false)
            } else {
                val urlCatchUp = UrlUtils.getCatchupUrl(item)

                // Example: a null externalUrl (the error path) or an empty one falls back to the
                // catch-up URL from UrlUtils; any other value is opened as given.
                ReminderScheduler.openUrl(if (externalUrl.isNullOrEmpty()) urlCatchUp else externalUrl)
                Analytics.track(useCase.context, item)
            }
        }
    }

    override fun invoke(item: ItaasGenericCatalogItem) {
        ExternalCatchupUrlManager.getExternalCatchupUrl(item.pid, object : ExternalCatchupUrlListener {
            override fun onExternalCatchupUrlError() {
                onExternalCatchup(this@AuraExternalCatchupUseCaseImpl, item, null)
            }

            override fun onExternalCatchupUrlSuccess(externalUrl: String?) {
                onExternalCatchup(this@AuraExternalCatchupUseCaseImpl, item, externalUrl)
            }
        })
    }

    /**
     * Nothing is held between calls, so there is nothing to clear.
     */
    override fun onClear() {
        // No-op
    }
}
