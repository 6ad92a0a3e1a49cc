/*
 * Decides whether an episode or catalog item can be downloaded: downloads must be enabled
 * globally, the item must be flagged isDtp, and at least one media must be isDtp.
 */
package com.melvero.mca.go.utils.download

import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem

fun ItaasEpisode.isDownloadable(): Boolean =
        PayTVConfiguration.isDownloadEnabled() && this.isDtp && this.medias.any { it.isDtp() }

fun ItaasVodCatalogItem.isDownloadable(): Boolean =
        PayTVConfiguration.isDownloadEnabled() && this.isDtp && this.medias.any { it.isDtp() }
