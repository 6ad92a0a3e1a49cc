/*
 * Turns a live schedule's channel into a detail state for observers. It first looks the channel up
 * in the local database. If the channel is not there, it requests a session, fetches the channel
 * by id, checks its number against the user's channel map, then loads user rights to set its mode.
 * Each failure along this chain posts the empty state. All results are written to one
 * MutableLiveData that is exposed through toSingleEvent.
 */
package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailEmptyState
import com.melvero.mca.go.aura.viewmodel.state.AuraDetailLiveState
import com.melvero.mca.go.aura.viewmodel.state.NonSubscribedChannelState
import com.melvero.mca.go.aura.viewmodel.state.PvrChannelState
import com.melvero.mca.go.aura.viewmodel.state.SubscribedChannelState
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.cache.listener.UserRightsListener
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.LiveChannel.LiveChannelMode
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.UserRight
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveChannel
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.catalog.LiveChannelRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * The nullable context is passed unchanged to the channel database, the session request and the
 * user rights cache.
 */
class LiveDetailUseCaseImpl(private val context: Context?) : LiveDetailUseCase {

    private val mutableState = MutableLiveData<AuraDetailLiveState>()
    /**
     * Observers read this wrapped view, while every write in this class goes to mutableState.
     */
    override val auraState = mutableState.toSingleEvent()

    override fun invoke(schedule: LiveSchedule) {
        // On a local hit, the return inside let leaves invoke, so no session or network request is
        // made.
        ChannelDatabase.open(context).getChannel(schedule.channelId)?.let {
            postChannelState(it)
            return
        }

        (object : GVPSessionListener {
            override fun onSession(session: GvpSession) = requestChannels(session, schedule)

            override fun onError(exception: GvpException?) {
                showNoChannel()
            }
        }).let {
            GvpClient.requestSession(context, it)
        }
    }

    private fun requestChannels(session: GvpSession, schedule: LiveSchedule) {
        // The request id is the channel id with an "LCH" prefix, so channel id 42 is sent as
        // "LCH42".
        val uniqueIdList = ArrayList<String>().apply {
            add("LCH${schedule.channelId}")
        }

        (object : GvpRequestListener<List<ItaasLiveChannel>>() {
            override fun onGvpSuccess(t: List<ItaasLiveChannel>?) {
                if (t.isNullOrEmpty()) {
                    showNoChannel()
                    return
                }

                // Only the first returned channel is used; the list is known to be non-empty here,
                // but its type is still nullable.
                t?.first()?.let {
                    // If this check returns false, control falls through to showNoChannel below.
                    if (ItaasLiveChannel.computeChannelNumber(it, session.userChannelMapId)) {
                        loadUserRights(it)
                        return
                    }
                }
                showNoChannel()
            }

            override fun onGvpFailure(exception: GvpException?) {
                showNoChannel()
            }
        }).let {
            // Cached for three hours
            GvpClient.execute(LiveChannelRequest(session.config, uniqueIdList), it, 10800000L)
        }
    }

    private fun loadUserRights(channel: ItaasLiveChannel) {
        (object : UserRightsListener {
            override fun onUserRights(userRights: List<UserRight>?, userSubscriptions: List<Subscription>?) {
                // The channel's mode must be set here before posting, because postChannelState
                // chooses the state from channel.mode; the rights list itself is ignored.
                ItaasLiveChannel.computeMode(channel, userSubscriptions)
                postChannelState(channel)
            }

            override fun onUserRightsError() {
                showNoChannel()
            }
        }).let {
            UserRightsCache.requestUserRights(context, it)
        }
    }

    /**
     * An INACTIVE channel gives the same empty state as a failure, and any mode not listed gives
     * SubscribedChannelState; setValue follows LiveData's main-thread rule.
     */
    private fun postChannelState(channel: LiveChannel) = mutableState.setValue(when (channel.mode) {
        LiveChannelMode.INACTIVE -> AuraDetailEmptyState
        LiveChannelMode.NON_SUBSCRIBED -> NonSubscribedChannelState(channel)
        LiveChannelMode.SUBSCRIBED_NON_PLAYABLE -> PvrChannelState(channel)
        else -> SubscribedChannelState(channel)
    })

    private fun showNoChannel() = mutableState.setValue(AuraDetailEmptyState)

    /**
     * Resets the state to null so observers see no stale detail after clearing.
     */
    override fun onClear() = mutableState.setValue(null)
}
