/*
 * Wraps each episode in a D2PItaasEpisode, keeping order and size.
 */
package com.melvero.mca.go.data.downloads.util

import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode

fun List<ItaasEpisode>.convertToD2p(): List<D2PItaasEpisode> = this.map { D2PItaasEpisode(it) }
