/*
 * Wraps one item's download and its DRM rights behind RemoteSource, with the item's folder serving
 * both as the downloader's target and as the licence content id. open hands the manifest URL to
 * the downloader, start picks the tracks and begins, and pause, resume and cancel drive the
 * transfer while the volatile working flag tracks whether it runs. The DRMContentManager is opened
 * lazily and kept in downloadManager until closeDownloadManager drops it, so acquiring, deleting
 * and renewing rights share one instance until then. The companion functions act on an owner
 * passed to them, updating its flags and reporting to its listener.
 */
package com.melvero.mca.go.data.downloads

import android.content.Context
import com.insidesecure.drm.agent.downloadable.custodian.android.DRMContentManager
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.downloads.tasks.FileDeleteTask
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloader
import java.io.File

/**
 * Downloads one item with the VisualOn streaming downloader into its own folder, and keeps its
 * licence with the DRM agent: acquired when the download ends, deleted with the download, renewed
 * by deleting and acquiring it again. The folder path is the content id of the licence.
 */
class RemoteSourceOB(
        context: Context,
        internal val currentItem: VodPlayableItem,
        private val pathLicense: String,
        private val filenameLicense: String,
        pathDownloads: String,
        internal val licenceListener: RemoteSourceListener,
        private val token: String,
        private val licenseServer: String
) : RemoteSource {

    companion object {
        /**
         * working is cleared before the listener is told, so isWorking already reads false inside
         * onDownloadError.
         */
        internal fun reportError(owner: RemoteSourceOB, message: String) {
            owner.working = false
            owner.licenceListener.onDownloadError(owner.currentItem.itemId, message)
        }

        internal fun reportManifestError(owner: RemoteSourceOB, message: String) {
            // The downloader is closed first, so a failed open does not leave the stream held.
            owner.releaseContentHandle()
            reportError(owner, message)
        }

        internal fun onOpenComplete(owner: RemoteSourceOB) {
            val downloader = owner.downloader
            // Indexes run from 0 until the count, so a stream with no audio or subtitle tracks
            // gives an empty list, never null.
            val audios = (0 until downloader.audioCount).mapTo(mutableListOf()) { LanguageDataRemote(it, downloader.getAudioLanguage(it)) }
            val subtitles = (0 until downloader.subtitleCount).mapTo(mutableListOf()) { LanguageDataRemote(it, downloader.getSubtitleLanguage(it)) }
            owner.licenceListener.onTracksLoaded(owner.currentItem.itemId, audios, subtitles)
        }

        internal fun onStartDownloading(owner: RemoteSourceOB) {
            owner.licenceListener.onDownloadStarted(owner.currentItem.itemId)
        }

        internal fun onDownloadEnd(owner: RemoteSourceOB) {
            // working drops before the licence request, so the item no longer counts as
            // transferring while its rights are being acquired.
            owner.working = false
            owner.acquireLicence()
        }

        internal fun removeLicense(owner: RemoteSourceOB, deleteFiles: Boolean, contentId: String) {
            // The manager is closed and cleared first, so any later licence call opens a fresh
            // one.
            owner.closeDownloadManager()
            // contentId is the item folder path, so the whole folder is deleted; cancel always
            // passes true here.
            if (deleteFiles) FileDeleteTask(File(contentId)).run()
            owner.licenceListener.onLicenceRemoved(owner.currentItem.itemId)
        }

        internal fun renewLicense(owner: RemoteSourceOB) {
            // Closing first makes acquireLicence build a new DRMContentManager instead of reusing
            // the one that just deleted the rights.
            owner.closeDownloadManager()
            owner.acquireLicence()
        }
    }

    /**
     * Named by item id: item 1234 under a downloads path of /d gives /d/1234, which is also the
     * licence content id.
     */
    private val folder = File(pathDownloads, currentItem.itemId.toString())
    /**
     * The event listener is bound to this instance as soon as it is built, before open can be
     * called.
     */
    private val downloader = VOOSMPStreamingDownloader().apply {
        init(DownloadEventListener(this@RemoteSourceOB), DownloadManagerInjector.getUserNativeLibPath(context))
    }
    @Volatile
    private var working = false
    @Volatile
    private var renewing = false
    /**
     * Null until openDownloadManager first needs it, and null again after closeDownloadManager.
     */
    internal var downloadManager: DRMContentManager? = null
    private var licenceCallback: AcquireLicenceCallback? = null

    override fun progress() = downloader.progress

    override fun open() {
        val url = currentItem.dtpMedia?.mediaUrl?.url
        if (url == null) reportManifestError(this, "Manifest Error")
        else downloader.open(url, folder.path)
    }

    override fun start(preferredBitrate: Int) {
        val videos = (0 until downloader.videoCount).map { VideoDataRemote(it, downloader.getVideoBitrate(it)) }
        val info = currentItem.downloadItemInfo
        // May be null, in which case no video track is selected and null is stored as the chosen
        // video.
        val video = videos.getSelectedBitrate(preferredBitrate)
        video?.let { downloader.selectVideo(it.delegate) }
        info?.audio?.let { downloader.selectAudio(it.delegate) }
        info?.subtitle?.let { downloader.selectSubtitle(it.delegate) }
        // The chosen tracks and folder go into the item's download info; without info nothing is
        // stored, but the download still starts.
        info?.video = video
        info?.path = folder.path
        working = true
        downloader.start()
    }

    override fun pause() {
        working = false
        downloader.pause()
    }

    override fun resume() {
        working = true
        downloader.resume()
    }

    override fun cancel() {
        working = false
        // The downloader is closed before the rights are deleted, and true asks for the folder to
        // be deleted as well.
        releaseContentHandle()
        val contentId = folder.path
        openDownloadManager().deleteRightsAsync(DeleteRightsCallback(
                RemoveLicenseAction(this, contentId, true), RemoveLicenseFallbackAction(this, contentId, true)))
    }

    override fun isWorking() = working

    override fun onRenewLicense(path: String) {
        // renewing stays true until finishLicenceRequest clears it.
        renewing = true
        openDownloadManager().deleteRightsAsync(DeleteRightsCallback(
                RenewLicenseAction(this, path), RenewLicenseFallbackAction(this, path)))
    }

    override fun isRenewing() = renewing

    private fun openDownloadManager() =
            downloadManager ?: DRMContentManager(pathLicense, filenameLicense, folder.path).also { downloadManager = it }

    private fun acquireLicence() {
        // The callback stays referenced in licenceCallback until clearLicenceCallback drops it.
        val callback = AcquireLicenceCallback(this)
        licenceCallback = callback
        openDownloadManager().acquireRightsAsync(licenseServer, token, callback)
    }

    internal fun closeDownloadManager() {
        downloadManager?.close()
        downloadManager = null
    }

    internal fun releaseContentHandle() {
        downloader.close()
    }

    internal fun clearLicenceCallback() {
        licenceCallback = null
    }

    internal fun finishLicenceRequest() {
        renewing = false
    }
}
