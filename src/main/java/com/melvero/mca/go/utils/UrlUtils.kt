package com.melvero.mca.go.utils

import com.melvero.mca.go.catchup.ExternalCatchupUrlManager
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem

/**
 * Addresses the app opens outside itself.
 */
object UrlUtils {

    /**
     * The external catch-up address the item carries among its own related contents, for this
     * device type; null when it carries none.
     */
    @JvmStatic
    fun getCatchupUrl(item: ItaasGenericCatalogItem): String? =
            ExternalCatchupUrlManager.getExternalCatchupUrlFromRelatedContent(item.pid, item.relatedContents,
                    PayTVConfiguration.getInstance().timeUtils?.deviceTypes.orEmpty())
}
