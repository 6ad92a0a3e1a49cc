/*
 * Starts playback or opens details for a tapped search result. Live items are checked against the
 * channel database: only a subscribed, playable channel whose programme is on now is played, and
 * every other live case loads live details. Series open VoD details. Other VoD items register a
 * one-shot observer on the view model's auraState and then ask the movie use case for the item, so
 * the next state goes once to VodItemObserver.
 */
package com.melvero.mca.go.aura.fragments

import android.support.v4.app.FragmentActivity
import android.view.View
import com.melvero.mca.go.aura.viewmodel.VodItemObserver
import com.melvero.mca.go.common.widgets.layouts.LiveCoverLayout
import com.melvero.mca.go.utils.livedata.ObserveOnceObserver
import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.gvpclient.model.LiveChannel.LiveChannelMode
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.LiveSchedule.LiveProgramAiringState
import com.melvero.mca.gvpclient.model.interfaces.VoDItem
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.type.MovieType

/**
 * Handle play item
 */
internal class ResultItemPlay(private val activity: FragmentActivity?,
                              private val resultsFragment: AuraResultsFragment,
                              private val view: View) : (ItaasGenericCatalogItem) -> Unit {

    override fun invoke(genericItem: ItaasGenericCatalogItem) {

        with(resultsFragment.viewModel) model@{

            // The database opened from the activity is reached as this@database for the channel
            // mode and channel lookups.
            with (ChannelDatabase.open(activity)) database@{

                resultsFragment.run {
                    if (genericItem.isLive()) {
                        when (LiveCoverLayout.getChannelMode(genericItem.channelId, this@database)) {
                            LiveChannelMode.SUBSCRIBED_PLAYABLE -> {
                                // A live item is cast to LiveSchedule here and below; another live
                                // type would make the cast throw.
                                with(genericItem as LiveSchedule) {
                                    when (LiveSchedule.getAiringState(this)) {
                                        // Only this case plays; the channel comes from the
                                        // database by the item's channel id.
                                        LiveProgramAiringState.ON_NOW -> playLive(this@database.getChannel(genericItem.channelId),
                                                                                             genericItem.getTrackID(),
                                                                                             genericItem.uxReference)
                                        // Upcoming, just aired and any other airing state all load
                                        // the live detail.
                                        LiveProgramAiringState.UPCOMING -> loadLiveDetail(this, genericItem.getTrackID(), genericItem.uxReference)
                                        LiveProgramAiringState.JUST_AIRED -> loadLiveDetail(this, genericItem.getTrackID(), genericItem.uxReference)
                                        else -> loadLiveDetail(this, genericItem.getTrackID(), genericItem.uxReference)
                                    }
                                }
                            }
                            else -> loadLiveDetail(genericItem as LiveSchedule, genericItem.getTrackID(), genericItem.uxReference)
                        }
                    } else {
                        if (genericItem.getMovieType() == MovieType.SERIES) {
                            loadVoDDetail(genericItem as VoDItem, genericItem.getTrackID(), genericItem.uxReference)
                        } else {
                            // Stored on the view model before the request, so the observer
                            // registered below can reuse it.
                            auraDetailObserver = VodItemObserver(this@model, genericItem)
                            with(mMovieUseCase) {
                                // Observe the result once, replacing any previous observer
                                val observer = this@model.auraDetailObserver
                                if (observer != null) {
                                    val liveData = auraState
                                    // Removes observers owned by the results fragment, such as one
                                    // left by an earlier tap, so only the new one-shot observer
                                    // answers.
                                    liveData.removeObservers(resultsFragment)
                                    liveData.observe(resultsFragment, ObserveOnceObserver(liveData, observer))
                                }
                                // Requests the item from the movie use case once the observer is
                                // in place.
                                invoke(genericItem)
                            }
                        }
                    }
                }
            }
        }
    }
}
