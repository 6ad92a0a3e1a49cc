/*
 * Keeps the in-memory download list in step with the local store and drives remote sources through
 * open, track choice, start, licence and finish. processQueue opens a new source only while
 * remoteSources is empty. finish removes a source and calls processQueue again, which is what
 * advances the queue. pausedBy, the network flag and remoteSources are the state every public
 * method consults. Each state change goes through store, which writes the state string, updates
 * the database and notifies the screens.
 */
package com.melvero.mca.go.data.downloads

import android.arch.lifecycle.LiveData
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.LongSparseArray
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.data.downloads.util.DownloadItemInfo
import com.melvero.mca.go.data.downloads.util.PausedByNetState
import com.melvero.mca.go.data.downloads.util.PausedByState
import com.melvero.mca.go.data.downloads.util.PausedByUserState
import com.melvero.mca.go.data.downloads.util.isDownloaded
import com.melvero.mca.go.data.downloads.util.isFailed
import com.melvero.mca.go.data.downloads.util.isPaused
import com.melvero.mca.go.data.downloads.util.isQueued
import com.melvero.mca.go.data.persistence.LocalSource
import com.melvero.mca.go.data.persistence.dispatcher.CoroutineContexts
import com.melvero.mca.go.eventbus.dispatchers.D2PDispatcher
import com.melvero.mca.go.utils.permission.PermissionManager
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The download queue: it downloads one item at a time while the network allows it (Wi-Fi, or
 * mobile data when the configuration allows), stores every change in the download database and
 * tells the screens through [D2PDispatcher]. Sources report on worker threads; their reports are
 * handled on the main thread.
 */
class DownloadManagerImpl(
        internal val context: Context,
        internal val localSource: LocalSource,
        private val remoteSourceFactory: RemoteSourceFactory,
        private val permissionManager: PermissionManager,
        internal val downloadList: LiveData<Any>?
) : DownloadManager, RemoteSourceListener {

    /**
     * These live in the companion, so every manager in the process shares isDrmReady and the
     * progress handler.
     */
    companion object {
        var isDrmReady = false
        var handler: Handler? = null
        /**
         * Created on first use; every RemoteSourceListener report is posted through it, so list
         * and store changes happen on the main thread.
         */
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }

    internal val networkObserver = NetworkObserver<Any>(this)
    /**
     * Sources in use, keyed by item id. processQueue treats any entry as a running download, and
     * finish is the only shown path that removes one.
     */
    internal val remoteSources = LongSparseArray<RemoteSource>()
    /**
     * Read once from the local store at construction; later changes are made here and mirrored to
     * the store.
     */
    private val items: MutableList<VodPlayableItem> = localSource.fetchItems().toMutableList()

    /** The bitrate asked for; -1 takes the highest. */
    var preferredBitrate = -1
    /**
     * Starts false, so nothing opens until it is set; add reports a Wi-Fi error while it is false.
     */
    var isNetworkConnected = false
    var isSessionRequested = false
    /**
     * Null means running; otherwise its name is the state string written to paused items.
     */
    internal var pausedBy: PausedByState? = null
    val isPaused get() = pausedBy != null
    /**
     * Read from GvpClient on every access, not cached.
     */
    val gvpSession: GvpSession? get() = GvpClient.getSession()
    val isGvpSessionRunning get() = gvpSession != null

    init {
        // Launched in GlobalScope, so it is not tied to this manager's lifetime and the
        // constructor does not wait for it.
        GlobalScope.launch(CoroutineContexts.uiDispatcher) { addObserversCoroutine() }
    }

    /**
     * Returns the mutable list itself, so callers see later additions and removals.
     */
    override fun getItems(): List<VodPlayableItem> = items

    override fun add(item: VodPlayableItem) {
        // Without storage nothing is queued or stored; only the permission error is sent.
        if (!permissionManager.hasStorageAvailable()) {
            D2PDispatcher.onStoragePermissionError()
            return
        }
        val info = item.downloadItemInfo
        // Any earlier info is replaced, and only uxReference and trackId carry over. The new item
        // starts in the pause state's name while the queue is paused, else in QUEUED.
        item.downloadItemInfo = DownloadItemInfo(null, 0.0, null, null, null, 0, 0, Date(), null, null,
                pausedBy?.name ?: "QUEUED", null, info?.uxReference, info?.trackId)
        // Stored before it joins the list, so the database holds it when the screens are told.
        localSource.insert(item)
        items.add(item)
        D2PDispatcher.sendState(item)
        if (!isNetworkConnected) D2PDispatcher.loadWifiError()
        processQueue()
    }

    override fun startDownload(id: Long) {
        // Only an item whose source was opened can start; an unknown id does nothing.
        val source = remoteSources[id] ?: return
        source.start(preferredBitrate)
        // The source has already started even when the item is gone; then only the state write and
        // the progress handler are skipped.
        store(items.findById(id) ?: return, "WAITING")
        startHandlerToUpdateProgressBdAndUi()
    }

    override fun pause() {
        // A user pause replaces a network pause; resumeDownloads does not clear it, only resume
        // does.
        pausedBy = PausedByUserState
        updatePausedState()
    }

    override fun resume() {
        pausedBy = null
        resumeDownloads()
    }

    override fun delete(id: Long) {
        val item = items.findById(id) ?: return
        // An item with no running source gets one from the factory so its files can be cancelled.
        // The source stays registered until finish, and processQueue opens nothing meanwhile.
        val source = remoteSources[id] ?: remoteSourceFactory.getDownloadRemoteSource(item, this)
        remoteSources.put(id, source)
        source.cancel()
    }

    override fun retry(id: Long) {
        val item = items.findById(id) ?: return
        item.downloadItemInfo?.errorMessage = null
        // The retried item waits behind any registered source and keeps its place in the list.
        store(item, "QUEUED")
        processQueue()
    }

    override fun renew(id: Long) {
        val item = items.findById(id) ?: return
        // A fresh source is always made, and the put replaces any entry for this id.
        val source = remoteSourceFactory.getDownloadRemoteSource(item, this)
        remoteSources.put(id, source)
        source.onRenewLicense(item.downloadItemInfo?.path ?: return)
    }

    override fun onStoragePermissionGranted() {
        // Goes through resumeDownloads, so a user pause or a missing network still holds the
        // queue.
        resumeDownloads()
    }

    override fun onStoragePermissionDenied() {
    }

    override fun refreshDownloads() {
        D2PDispatcher.sendState(items)
    }

    /** The signed-in user whose downloads these are (0 before the first). */
    var ownerId = 0L

    fun setUserId(userId: Long) {
        ownerId = userId
    }

    /** A user signed in: the queue goes on with that user's downloads. */
    fun loadUserDownloads(userId: Long) {
        // Only the owner id changes; the item list is not re-read from the store here.
        setUserId(userId)
        resumeDownloads()
    }

    /** First start: the DRM agent is ready once a session is there, then the queue goes on. */
    fun startDownloads() {
        isDrmReady = true
        resumeDownloads()
    }

    /** Goes on with the items the network paused, unless the user paused the queue. */
    fun resumeDownloads() {
        // A network pause is lifted here but a user pause is not; the next line stops unless the
        // queue is free and the network is up.
        if (pausedBy == PausedByNetState) pausedBy = null
        if (isPaused || !isNetworkConnected) return
        // Paused items with a source resume as DOWNLOADING, and those without one go back to
        // QUEUED. Example: item 7 with a source and 8 and 9 without one; 7 resumes, 8 and 9 are
        // queued, and processQueue waits because a source exists.
        for (item in items.filter { it.downloadItemInfo?.state.isPaused() }) {
            val source = remoteSources[item.itemId]
            if (source != null) {
                source.resume()
                store(item, "DOWNLOADING")
            } else {
                store(item, "QUEUED")
            }
        }
        startHandlerToUpdateProgressBdAndUi()
        processQueue()
    }

    /** Pauses the working downloads when the network is gone or someone paused the queue. */
    fun updatePausedState() {
        // Losing the network marks a network pause only when nobody paused the queue, so a user
        // pause keeps its name.
        if (!isNetworkConnected && !isPaused) pausedBy = PausedByNetState
        // With no pause state the method returns without stopping the handler.
        val state = pausedBy?.name ?: return
        for (item in items) {
            val info = item.downloadItemInfo ?: continue
            // Finished, failed and already-paused items keep their state; queued items without a
            // source are marked paused too.
            if (info.state.isDownloaded() || info.state.isFailed() || info.state == state) continue
            remoteSources[item.itemId]?.let {
                // Progress is saved before pausing, so the stored item shows how far it got.
                info.progress = it.progress()
                it.pause()
            }
            store(item, state)
        }
        stopHandlerToUpdateProgressBdAndUi()
    }

    fun stopHandlerToUpdateProgressBdAndUi() {
        // Drops the pending task before clearing the reference, so the next start can schedule
        // again.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    private fun startHandlerToUpdateProgressBdAndUi() {
        // Skips a second schedule, and skips scheduling when no source exists.
        if (handler != null || remoteSources.size() == 0) return
        handler = Handler(Looper.getMainLooper()).apply { postDelayed(ProgressUpdateTask(this@DownloadManagerImpl), 5000L) }
    }

    /** Opens the next queued item when nothing else is downloading. */
    private fun processQueue() {
        // Any registered source counts as busy, so this path never opens a second download.
        if (isPaused || !isNetworkConnected || remoteSources.size() > 0) return
        // Takes the first queued item in list order.
        val item = items.firstOrNull { it.downloadItemInfo?.state.isQueued() } ?: return
        val source = remoteSourceFactory.getDownloadRemoteSource(item, this)
        remoteSources.put(item.itemId, source)
        source.open()
    }

    private fun store(item: VodPlayableItem, state: String) {
        // Without download info the state is not recorded, but the database and screens are still
        // updated.
        item.downloadItemInfo?.state = state
        localSource.update(item)
        D2PDispatcher.sendState(item)
    }

    private fun finish(id: Long) {
        // Removing first frees the slot processQueue checks, so the next queued item can open.
        remoteSources.remove(id)
        processQueue()
    }

    //region RemoteSourceListener: reports come on worker threads

    override fun onTracksLoaded(itemId: Long, audios: MutableList<LanguageDataRemote>, subtitles: MutableList<LanguageDataRemote>) {
        mainHandler.post {
            val item = items.findById(itemId) ?: return@post
            // More than one audio track or any subtitle asks the user; otherwise the download
            // starts at once. Example: 2 audios and 0 subtitles call loadAudios, while 1 audio and
            // 0 subtitles call startDownload.
            when {
                audios.size > 1 && subtitles.isNotEmpty() -> D2PDispatcher.loadSubtitlesAndAudios(item, subtitles, audios)
                audios.size > 1 -> D2PDispatcher.loadAudios(item, audios)
                subtitles.isNotEmpty() -> D2PDispatcher.loadSubtitles(item, subtitles)
                else -> startDownload(itemId)
            }
        }
    }

    override fun onDownloadStarted(itemId: Long) {
        mainHandler.post { store(items.findById(itemId) ?: return@post, "DOWNLOADING") }
    }

    override fun onDownloadError(itemId: Long, message: String) {
        mainHandler.post {
            val item = items.findById(itemId) ?: return@post
            item.downloadItemInfo?.errorMessage = message
            // The error is stored before finish lets the next item open.
            store(item, "FAILED")
            finish(itemId)
        }
    }

    override fun onLicenceAcquired(itemId: Long, rightsEnd: Date?) {
        mainHandler.post {
            val item = items.findById(itemId) ?: return@post
            item.downloadItemInfo?.let {
                // A licence marks the download complete: progress is set to 100 and any earlier
                // error is cleared.
                it.licenceDate = rightsEnd
                it.progress = 100
                it.errorMessage = null
            }
            store(item, "DOWNLOADED")
            finish(itemId)
        }
    }

    override fun onLicenceError(itemId: Long) {
        mainHandler.post {
            val item = items.findById(itemId) ?: return@post
            val info = item.downloadItemInfo
            // An item that had a licence was being renewed
            if (info?.licenceDate != null) D2PDispatcher.loadRenewLicenceError(item)
            // Every licence error fails the item and frees the queue, whether or not it was a
            // renewal.
            info?.errorMessage = "Licence Error"
            store(item, "FAILED")
            finish(itemId)
        }
    }

    override fun onLicenceRemoved(itemId: Long) {
        mainHandler.post {
            val item = items.findById(itemId) ?: return@post
            // The item leaves both store and list; the screens get the whole list, since this item
            // no longer has a state to send.
            localSource.remove(itemId)
            items.remove(item)
            D2PDispatcher.sendState(items)
            finish(itemId)
        }
    }
    //endregion
}
