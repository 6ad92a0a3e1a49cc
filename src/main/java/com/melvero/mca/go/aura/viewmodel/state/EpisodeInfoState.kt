/*
 * Carries an ItaasEpisode; VodItemObserver handles it like the default detail-loading case.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode

class EpisodeInfoState(val episode: ItaasEpisode) : AuraDetailVODState()
