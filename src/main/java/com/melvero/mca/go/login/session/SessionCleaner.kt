package com.melvero.mca.go.login.session

import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.channels.DataCache
import com.melvero.mca.go.catchup.data.managers.CatchupManager
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.home.managers.recentlywatched.RecentlyWatchedManager
import com.melvero.mca.go.home.managers.favorites.FavoritesManager
import com.melvero.mca.go.home.managers.reminders.ReminderManager
import com.melvero.mca.go.home.managers.subscriptions.SubscriptionManager
import com.melvero.mca.go.home.managers.programs.ProgramManager
import com.melvero.mca.go.home.managers.continuewatching.ContinueWatchingManager
import com.melvero.mca.go.mycontents.presenters.MyTVPresenter
import com.melvero.mca.go.player.utils.PlayerUtils
import com.melvero.mca.go.player.state.managers.PlayerStateManager
import com.melvero.mca.go.search.history.SearchHistoryManager
import com.melvero.mca.go.usercontent.AppListeners
import com.melvero.mca.go.user.UserContentManager
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.gvpclient.cache.UserChannelCache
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

        // Session data cleanup
        GvpClient.clearSession()
        UserChannelCache.getInstance(context).clear()
        PvrRecordingManager.getInstance(context).reset()
        RecentlyWatchedManager.getInstance(context).clear()
        FavoritesManager.getInstance().clear()
        ReminderManager.getInstance().clear()
        SubscriptionManager.getInstance().clear()
        ProgramManager.getInstance().clear()
        ContinueWatchingManager.getInstance().clear()
        CatchupManager.getInstance().clear()
        ChannelManager.getInstance(context).clear()
        DataCache.getInstance().clear()
        MyTVPresenter.reset()
        AppListeners.clear()
        UserContentManager.reset()
        UserContentManager.clear()
        UserRightsCache.clearCache()

        // Player and cast state are reset after the per-user data caches.
        PlayerStateManager.reset()
        CastManager.reset()
        PlayerUtils.clearData(PayTVApplication.getAppContext(), false)
        CastManager.reset()

        // Reset search history
        SearchHistoryManager(PayTVApplication.getAppContext()).clear()

        // Same with push notifications data
        if (PayTVConfiguration.isPushNotificationsEnabled())
            // Push notifications data is cleared only when push notifications are enabled in
            // configuration.
            PayTVApplication.getInstance().clearPushNotificationsData()

        // The application is notified last, after every cache above has been cleared.
        PayTVApplication.getInstance().onSessionDataCleaned()
    }
}
