/*
 * Caches the current user's resume data and per-item resume data in two LongSparseArrays, each
 * tagged with the user timestamp it was loaded for, and hands them to listener callbacks. The
 * getUser* methods choose between three paths: refresh the session through a timestamp listener,
 * answer from the cache, or start a load. A load goes through GvpClient.requestSession to a
 * session listener, which calls back into updateItemsResumeData or updateResumeData. Anonymous
 * sessions get an empty array at once. Other sessions run a GvpClient request whose listener
 * receives the callback and timestamp. Each notify method calls the given listener first and then
 * each registered listener other than it.
 */
package com.melvero.mca.go.player.resume

import android.content.Context
import android.util.LongSparseArray
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.player.tracks.PlaybackTracks
import com.melvero.mca.go.usercontent.listeners.UserItemsResumeDataListener
import com.melvero.mca.go.usercontent.listeners.UserResumeDataListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.ItemResumeData
import com.melvero.mca.gvpclient.model.ResumeData
import com.melvero.mca.gvpclient.model.type.ItemType
import com.melvero.mca.gvpclient.request.playback.GetItemResumeDataRequest
import com.melvero.mca.gvpclient.request.playback.GetMovieResumeDataRequest
import com.melvero.mca.gvpclient.request.playback.GetResumeDataRequest
import com.melvero.mca.gvpclient.request.playback.GetUserItemsResumeDataRequest
import com.melvero.mca.gvpclient.request.playback.SetItemResumeDataRequest
import com.melvero.mca.gvpclient.request2.constants.GVPConstants
import java.util.ArrayList

object ResumeDataManager {
    val TAG = ResumeDataManager::class.java.simpleName
    /**
     * Minimum interval, in seconds, between user timestamp checks; isTimeToCheckUserTimestamp
     * compares it with the seconds elapsed since lastUpdatingTimestamp.
     */
    private val DEFAULT_CACHETIME = 300
    /**
     * Both list requests ask only for the first page: offset 0, at most GVPConstants.DEFAULT_LIMIT
     * entries.
     */
    private val DEFAULT_OFFSET = 0
    private val DEFAULT_LIMIT = GVPConstants.DEFAULT_LIMIT
    /**
     * Passed as the cache time of GvpClient.execute. It is separate from DEFAULT_CACHETIME,
     * which is in seconds and used only by isTimeToCheckUserTimestamp.
     */
    private val DEFAULT_CACHE_TIME = -1L

    /**
     * Null means nothing is loaded or clear has run; an anonymous session stores an empty array
     * rather than null.
     */
    internal var resumeDataArray: LongSparseArray<ResumeData>? = null
    /**
     * Same rules as resumeDataArray, for per-item resume data.
     */
    internal var itemResumeDataArray: LongSparseArray<ItemResumeData>? = null

    /**
     * Kept in epoch seconds, because isTimeToCheckUserTimestamp divides the current time by 1000
     * before subtracting; zero makes the next check due at once.
     */
    internal var lastUpdatingTimestamp: Long = 0L
    /**
     * User timestamp each cache was loaded for; a cache is served only while its value is at least
     * GvpClient.getUserTimestamp().
     */
    internal var resumeDataTimestamp: Long = 0L
    internal var itemResumeDataTimestamp: Long = 0L

    /**
     * Listeners told of later successes and failures besides the caller's own; item listeners are
     * added only by getUserItemsResumeData with registerListener true.
     */
    private val resumeDataListeners = ArrayList<UserResumeDataListener>()
    private val itemResumeDataListeners = ArrayList<UserItemsResumeDataListener>()

    /**
     * populates in [GvpClient.requestSession]
     */
    fun downloadItemsResumeData(context: Context, listener: UserItemsResumeDataListener, userTimestamp: Long) {
        // Goes straight to a session request, skipping the staleness and timestamp checks that
        // getUserItemsResumeData applies.
        requestItemsResumeData(context, listener, userTimestamp)
    }

    /**
     * populates in [GvpClient.requestSession]
     */
    fun downloadResumeData(context: Context, listener: UserResumeDataListener, userTimestamp: Long) {
        requestResumeData(context, listener, userTimestamp)
    }

    /**
     * Answers from memory with no fetch, so the array handed over may be null if nothing has been
     * loaded.
     */
    fun getItemResumeData(listener: UserItemsResumeDataListener) {
        notifyOnSuccessItemResumeDataListeners(listener)
    }


    fun getResumeData(listener: UserResumeDataListener) {
        notifyOnSuccessUserResumeDataListeners(listener)
    }


    fun notifyOnFailureUserResumeDataListeners(listener: UserResumeDataListener) {
        listener.onUserResumeDataFailed()

        // Iterates a copy so a listener that unregisters itself inside its callback does not
        // disturb the loop; the identity check keeps the caller from being told twice.
        for(candidate in ArrayList(resumeDataListeners)) {
            if (candidate != null && candidate !== listener) {
                candidate.onUserResumeDataFailed()
            }
        }
    }


    /**
     * Unlike the user-data variant, the caller may be null, in which case only registered
     * listeners hear of the failure.
     */
    fun notifyOnFailureItemResumeDataListeners(listener: UserItemsResumeDataListener?) {
        listener?.onUserItemsResumeDataFailed()

        for(candidate in ArrayList(itemResumeDataListeners)) {
            if (candidate != null && candidate !== listener) {
                candidate.onUserItemsResumeDataFailed()
            }
        }
    }

    fun notifyOnSuccessItemResumeDataListeners(listener: UserItemsResumeDataListener?) {
        // Every listener receives the same shared array instance, which may be null.
        listener?.onUserItemsResumeDataSuccess(itemResumeDataArray)

        for (candidate in ArrayList(itemResumeDataListeners)) {
            if (candidate != null && candidate !== listener) {
                candidate.onUserItemsResumeDataSuccess(itemResumeDataArray)
            }
        }
    }


    fun notifyOnSuccessUserResumeDataListeners(listener: UserResumeDataListener) {
        listener.onUserResumeDataSuccess(resumeDataArray)

        for(candidate in ArrayList(resumeDataListeners)) {
            if (candidate != null && candidate !== listener) {
                candidate.onUserResumeDataSuccess(resumeDataArray)
            }
        }
    }

    /**
     * Example: lastUpdatingTimestamp 1000 and now 1299 seconds gives 299, so false; at 1300 it
     * gives 300, so true. With lastUpdatingTimestamp at 0 the result is true for any current time.
     */
    private fun isTimeToCheckUserTimestamp(): Boolean {
        val currentTime = System.currentTimeMillis() / 1000
        val timePassed = currentTime - lastUpdatingTimestamp

        return timePassed >= DEFAULT_CACHETIME
    }

    /**
     * Zeroes the timestamps but keeps the arrays; with lastUpdatingTimestamp at 0 the next
     * getUser* call takes the refreshSession path.
     */
    private fun cleanData() {
        resumeDataTimestamp = 0
        itemResumeDataTimestamp = 0
        lastUpdatingTimestamp = 0
    }

    fun updateItemResumeData(context: Context, session: GvpSession, playableItem: VodPlayableItem,
                             tracks: PlaybackTracks, currentPosition: Int, callbacks: MovieResumeDataManager) {
        // Recordings save the position with item type REC and the selected audio and subtitle
        // codes. Other items use GetMovieResumeDataRequest with the item id as a string, the
        // subtitle track id and the audio code. Both listeners report to callbacks under the
        // request key.
        if (playableItem.isRecording()) {
            val request  = SetItemResumeDataRequest(session, playableItem.itemId, ItemType.REC, currentPosition,
                    tracks.audioCodeTrackSelected, tracks.subtitleCodeTrackSelected)
            GvpClient.execute(request, SetItemResumeRequestListener(callbacks, request.requestKey, context))
        } else {
            val request = GetMovieResumeDataRequest(session, playableItem.itemId.toString() + "", currentPosition,
                    tracks.subtitleIdTrackSelected, tracks.audioCodeTrackSelected)
            GvpClient.execute(request, SetMovieResumeRequestListener(callbacks, request.requestKey, context))
        }
    }

    fun getMovieResumeData(context: Context?, playableItem: VodPlayableItem, listener: GetResumeDataListener) {
        // Without a context the caller gets a failure right away, with no throwable. Recordings
        // are looked up in the item resume list without registering the listener; other items
        // start a session whose listener reads their resume data.
        if (context != null) {
            if (playableItem.isRecording()) {
                getUserItemsResumeDataNoRegister(context, UserItemsResumeListener(listener, playableItem))
            } else {
                GvpClient.requestSession(context, MovieResumeSessionListener(listener, playableItem))
            }
        } else {
            listener.onResumeDataFailed("PlayOnGetMovie: ", null)
        }
    }

    fun setMovieResumeData(context: Context?, playableItem: VodPlayableItem, tracks: PlaybackTracks,
                           currentPosition: Int, callbacks: MovieResumeDataManager) {
        // A null context drops the write with no callback.
        if (context != null) {
            GvpClient.requestSession(context, SetMovieResumeSessionListener(context, callbacks, playableItem, tracks, currentPosition))
        }
    }

    /**
     * Obtains the items resumed data of the current user
     * without registering the listener.
     *
     * @param callback Listener that receives the information.
     */
    @Synchronized private fun getUserItemsResumeDataNoRegister(context: Context, callback: UserItemsResumeDataListener) {
        // The nested synchronized call does not block, since both lock the same object monitor,
        // which is reentrant.
        getUserItemsResumeData(context, callback, false)
    }

    /**
     * Obtains the items resumed data of the current user.
     * The list is reloaded when the cache is stale or the user timestamp has changed.
     * When you want to unregister this listener in the future, you should call
     * the method [unregisterItemResumeDataListener]
     * passing the same listener.
     *
     * @param context          Android context
     * @param callback         Listener that receives the information.
     * @param registerListener Indicates to register or not the listener to be warned when
     * the information has changed
     */
    @Synchronized
    fun getUserItemsResumeData(context: Context?, callback: UserItemsResumeDataListener?, registerListener: Boolean) {
        // Null arguments return with no callback at all.
        if (context == null || callback == null) return

        // The contains guard keeps a listener from being registered, and so notified, twice.
        if (registerListener && !itemResumeDataListeners.contains(callback)) {
            itemResumeDataListeners.add(callback)
        }

        // If a check is due or the user timestamp is unknown (0), the session is refreshed first.
        // Otherwise a cache loaded for at least the current user timestamp is served, e.g. cached
        // 50 against current 50. Anything else reloads, e.g. cached 50 against current 51 requests
        // data tagged with 51.
        if (isTimeToCheckUserTimestamp() || GvpClient.getUserTimestamp() == 0L) {
            GvpClient.refreshSession(context, ItemResumeTimestampListener(context, callback))
        } else if (itemResumeDataTimestamp >= GvpClient.getUserTimestamp() && itemResumeDataArray != null) {
            notifyOnSuccessItemResumeDataListeners(callback)
        } else {
            requestItemsResumeData(context, callback, GvpClient.getUserTimestamp())
        }
    }

    /**
     * Obtains the resumed data of the current user.
     * The list is reloaded when the cache is stale or the user timestamp has changed.
     *
     * @param context  Android context
     * @param listener Listener that receives the resumed data.
     */
    @JvmStatic @Synchronized fun getUserResumeData(context: Context?, listener: UserResumeDataListener?) {
        fetchUserResumeData(context, listener)
    }

    /**
     * Obtains the resumed data of the current user.
     *
     * @param context  Android context
     * @param listener Listener that receives the resumed data.
     */
    @Synchronized private fun fetchUserResumeData(context: Context?, listener: UserResumeDataListener?) {
        if (context == null || listener == null) return

        // Same three-way choice as getUserItemsResumeData, applied to resumeDataArray and
        // resumeDataTimestamp; no listener is registered here.
        if (isTimeToCheckUserTimestamp() || GvpClient.getUserTimestamp() == 0L) {
            GvpClient.refreshSession(context, UserResumeTimestampListener(context, listener))
        } else if (resumeDataTimestamp >= GvpClient.getUserTimestamp() && resumeDataArray != null) {
            notifyOnSuccessUserResumeDataListeners(listener)
        } else {
            requestResumeData(context, listener, GvpClient.getUserTimestamp())
        }
    }

    private fun requestItemsResumeData(context: Context, callback: UserItemsResumeDataListener,
                                       userTimeStamp: Long) {
        // The session listener carries the timestamp through, so the load is tagged with the user
        // timestamp current when it started.
        GvpClient.requestSession(context, ItemsResumeDataSessionListener(callback, userTimeStamp))
    }

    private fun requestResumeData(context: Context, callback: UserResumeDataListener,
                                  userTimeStamp: Long) {
        GvpClient.requestSession(context, ResumeDataSessionListener(callback, userTimeStamp))
    }

    fun resetItemResumeData(instance: ResumeDataManager, context: Context) {
        cleanData()
        // After cleanData the check is due, so this fetch refreshes the session; the old array is
        // still returned by getItemResumeData until replaced.
        instance.getUserItemsResumeDataNoRegister(context, UserItemsResumeDataCallback())
    }

    /**
     * Forgets the cached data too (another user signs in).
     */
    fun clear() {
        // Unlike reset, the arrays are dropped too, so getItemResumeData and getResumeData hand
        // over null until a new load succeeds.
        cleanData()
        resumeDataArray = null
        itemResumeDataArray = null
    }

    fun reset(context: Context) {
        cleanData()
        // Goes through the public entry point, so the zeroed timestamps force a session refresh;
        // no listener is registered.
        getUserResumeData(context, UserResumeDataCallback())
    }

    /**
     * Removes a previously registered listener.
     */
    @JvmStatic fun unregisterUserResumeDataListener(listener: UserResumeDataListener) {
        // Removing a listener that is not in the list changes nothing.
        resumeDataListeners.remove(listener)
    }

    /**
     * Removes a listener previously registered by a
     * call to method [getUserItemsResumeData]
     */
    fun unregisterItemResumeDataListener(listener: UserItemsResumeDataListener) {
        itemResumeDataListeners.remove(listener)
    }

    fun fetchItemResumeData(session: GvpSession, playableItem: VodPlayableItem, listener: GetResumeDataListener) {
        // Reads one item's resume data directly, with no cache or timestamp check.
        val request = GetItemResumeDataRequest(session, playableItem.itemId)
        GvpClient.execute(request, MovieResumeRequestListener(listener, request.requestKey))
    }

    fun updateItemsResumeData(session: GvpSession, callback: UserItemsResumeDataListener,
                              userTimestamp: Long) {
        // An anonymous session has no stored positions: an empty array tagged with the timestamp
        // is cached and listeners are told synchronously, with no request.
        if (session.isAnonymousSession()) {
            itemResumeDataTimestamp = userTimestamp
            itemResumeDataArray = LongSparseArray<ItemResumeData>()
            notifyOnSuccessItemResumeDataListeners(callback)
        } else {
            val request = GetUserItemsResumeDataRequest(session, DEFAULT_OFFSET, DEFAULT_LIMIT)
            // The request listener receives the caller and the timestamp so it can complete the
            // load once the response arrives.
            GvpClient.execute(request, ItemResumeListRequestListener(callback, userTimestamp), DEFAULT_CACHE_TIME)
        }
    }

    fun updateResumeData(session: GvpSession, listener: UserResumeDataListener, userTimestamp: Long) {
        if (session.isAnonymousSession()) {
            // Same anonymous-session shortcut as updateItemsResumeData, for user resume data.
            resumeDataTimestamp = userTimestamp
            resumeDataArray = LongSparseArray<ResumeData>()
            notifyOnSuccessUserResumeDataListeners(listener)
        } else {
            val request: GetResumeDataRequest = GetResumeDataRequest(session, DEFAULT_OFFSET, DEFAULT_LIMIT)
            GvpClient.execute(request, UserResumeRequestListener(listener, userTimestamp), DEFAULT_CACHE_TIME)
        }
    }
}
