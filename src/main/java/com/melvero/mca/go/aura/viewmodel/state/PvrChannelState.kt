/*
 * Channel variant that, like its siblings, only forwards its LiveChannel to AuraDetailLiveState.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.gvpclient.model.LiveChannel

class PvrChannelState(liveChannel: LiveChannel) : AuraDetailLiveState(liveChannel)
