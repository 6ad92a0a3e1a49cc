package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.gvpclient.model.LiveChannel

/**
 * The channel the live detail sheet shows; null only for the empty state.
 */
sealed class AuraDetailLiveState(val channel: LiveChannel?)
