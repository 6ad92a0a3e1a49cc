/*
 * Channel variant that only forwards its LiveChannel to the AuraDetailLiveState constructor.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.gvpclient.model.LiveChannel

class SubscribedChannelState(liveChannel: LiveChannel) : AuraDetailLiveState(liveChannel)
