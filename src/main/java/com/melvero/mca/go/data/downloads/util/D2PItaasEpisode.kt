package com.melvero.mca.go.data.downloads.util

import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode

/**
 * An episode of a series with its download state, if it is downloaded.
 */
class D2PItaasEpisode(@JvmField val episode: ItaasEpisode) {
    @JvmField
    var downloadItemInfo: DownloadItemInfo? = null
}
