package com.melvero.mca.go.login.session

import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.mycontents.presenter.MyTVPresenter
import com.melvero.mca.go.player.fragments.vod.PlaybackContinuation
import com.melvero.mca.go.player.resume.ResumeDataManager
import com.melvero.mca.go.search.history.SearchHistoryStore
import com.melvero.mca.go.usercontent.AppListeners
import com.melvero.mca.go.usercontent.UserContentManager
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.cache.ItaasCatalogCache
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.gvpclient.cache.UserRightsCache

/**
 * Object to clean all session cached data.
 */
object SessionCleaner {

    /**
     * Resets internal data caches of the previous user session.
     */
    fun cleanSessionData() {
        // Clears the client session, per-user caches, player and cast state, search history and
        // push data, then notifies the application.
        val context = PayTVApplication.getAppContext()

        // Session data cleanup (the client's cached replies go with its session; the user's
        // channels are the ChannelManager's; favourites and continue-watching are the movie tags
        // and current episodes of UserContentManager; reminders live in the device calendar)
        GvpClient.clearSession()
        PvrRecordingManager.getInstance(context).reset()
        ResumeDataManager.clear()
        ItaasCatalogCache.clear()
        ChannelManager.getInstance(context).clear()
        MyTVPresenter.reset()
        AppListeners.clear()
        UserContentManager.reset()
        UserContentManager.clear()
        UserRightsCache.clearCache()

        // Player and cast state are reset after the per-user data caches.
        PlaybackContinuation.clear()
        CastManager.reset()

        // Reset search history
        SearchHistoryStore(PayTVApplication.getAppContext()).clear()

        // Same with push notifications data
        if (PayTVConfiguration.isPushNotificationsEnabled())
            // Push notifications data is cleared only when push notifications are enabled in
            // configuration.
            PayTVApplication.getInstance().clearPushNotificationsData()

        // The application is notified last, after every cache above has been cleared.
        PayTVApplication.getInstance().onSessionDataCleaned()
    }
}
