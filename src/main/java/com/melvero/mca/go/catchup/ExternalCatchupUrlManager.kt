/*
 * Resolves an external catch-up URL for one pid by asking GvpClient for that pid's related content
 * and reporting the outcome to an ExternalCatchupUrlListener. getExternalCatchupUrl runs the
 * request, and its success callback hands the list and the configured device types to
 * getExternalCatchupUrlFromRelatedContent, which chooses one URL. Missing configuration, a failed
 * request or an empty result are reported as errors; anything else is a success whose URL can
 * still be null.
 */
package com.melvero.mca.go.catchup

import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.catchup.listeners.ExternalCatchupUrlListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.itaas.ItaasRelatedContent
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.request.itaas.relatedcontent.ItaasRelatedContentRequests
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import com.melvero.mca.gvpclient.util.ErrorLogger

object ExternalCatchupUrlManager {
    private val TAG = ExternalCatchupUrlManager::class.java.getSimpleName()

    /**
     * The request takes a list of pids, so the single pid is wrapped in a one-element list.
     */
    fun getExternalCatchupUrl(pid: String, listener: ExternalCatchupUrlListener) {
        val itaasPidList = ArrayList<String>()
        itaasPidList.add(pid)
        val config = PayTVConfiguration.getInstance()
        val mwconfig = config.gvpConfiguration

        // Without a GVP configuration no request can be built, so the error is reported at once
        // with no network call.
        if (mwconfig != null) {
            // 3 × 60 × 60 × 1000 = 10,800,000 ms, passed to GvpClient.execute as its last
            // argument.
            val expirationTime = 3 * 60 * 60 * 1000L //3 horas
            val getRelatedContentRequest = ItaasRelatedContentRequests.getRelatedContent(mwconfig, itaasPidList)
            GvpClient.execute(
                getRelatedContentRequest,
                object : GvpRequestListener<GVPPaginatedList<ItaasRelatedContent>>() {
                    override fun onGvpSuccess(response: GVPPaginatedList<ItaasRelatedContent>?) {
                        // A null response, a null list and an empty list all count as an error.
                        if (response != null && response.list != null && response.list.isNotEmpty()) {
                            val relatedContentList = ArrayList<ItaasRelatedContent>()
                            relatedContentList.addAll(response.list)
                            val deviceType = mwconfig.deviceTypes
                            val externalUrl = getExternalCatchupUrlFromRelatedContent(
                                pid,
                                relatedContentList,
                                deviceType
                            )
                            // externalUrl is null when no item matched, and that still goes to the
                            // success callback.
                            listener.onExternalCatchupUrlSuccess(externalUrl)
                        } else {
                            listener.onExternalCatchupUrlError()
                        }
                    }

                    override fun onGvpFailure(exception: GvpException?) {
                        listener.onExternalCatchupUrlError()
                    }
                },
                expirationTime
            )
        } else {
            listener.onExternalCatchupUrlError()
        }
    }

    /**
     * Returns the publicUrl of an item whose normalized sourcePid equals pid. It prefers an item
     * listing deviceType over one listing only the literal "null", and returns null when the list
     * is empty or nothing matches.
     */
    fun getExternalCatchupUrlFromRelatedContent(
        pid: String,
        relatedContentList: List<ItaasRelatedContent>,
        deviceType: String
    ): String? {
        if (relatedContentList.isEmpty()) return null
        var urlForDeviceType: String? = null
        var urlForNullValue: String? = null

        // Later matches overwrite earlier ones, so the last match of each kind wins.
        for (itaasRelatedContent in relatedContentList) {
            val itaasRelatedContentSourcePid = ErrorLogger.toId(itaasRelatedContent.sourcePid)
            val pidNormalize = ErrorLogger.toId(pid)

            if (pidNormalize == itaasRelatedContentSourcePid &&
                itaasRelatedContent.content != null &&
                itaasRelatedContent.content.attributes != null &&
                itaasRelatedContent.content.attributes.deviceTypes != null
            ) {
                // Because of the else-if, an item listing both deviceType and "null" fills only
                // urlForDeviceType.
                if (itaasRelatedContent.content.attributes.deviceTypes.contains(deviceType)) {
                    urlForDeviceType = itaasRelatedContent.content.publicUrl
                } else if (itaasRelatedContent.content.attributes.deviceTypes.contains("null")) {
                    urlForNullValue = itaasRelatedContent.content.publicUrl
                }
            }
        }
        // With deviceType "phone", items A (["null"]) and B (["phone"]) give B's URL. With only A,
        // the result is A's URL.
        return if (urlForDeviceType != null) urlForDeviceType else urlForNullValue
    }
}
