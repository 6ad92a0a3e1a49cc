/*
 * Live-channel variant that passes its LiveChannel straight to the AuraDetailLiveState
 * constructor.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.gvpclient.model.LiveChannel

class NonSubscribedChannelState(liveChannel: LiveChannel) : AuraDetailLiveState(liveChannel)
