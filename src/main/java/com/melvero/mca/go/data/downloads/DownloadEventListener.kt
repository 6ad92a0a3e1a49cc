/*
 * Turns the streaming downloader's events into calls on static helpers of RemoteSourceOB for the
 * owner it was built with. Failure events go to reportError with a short reason text. A manifest
 * download failure goes to reportManifestError instead. The open-complete, start-downloading and
 * end events each go to their own lifecycle hook. Manifest-ok and any event not listed cause no
 * call on the owner.
 */
package com.melvero.mca.go.data.downloads

import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener.VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID

/**
 * The owner is fixed at construction, and every report from this listener goes to that one
 * instance.
 */
internal class DownloadEventListener(private val owner: RemoteSourceOB): VOOSMPStreamingDownloaderListener {
    override fun onVOStreamingDownloaderEvent(eventID: VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID?, arg1: Int, arg2: Int, arg3: Any?): VO_OSMP_RETURN_CODE {
        val eventMessage = "[onVOStreamingDownloaderEvent]: $eventID arg1: $arg1 arg2: $arg2 arg3: $arg3"
        // The event id is nullable, so a null id falls through to the else branch like any other
        // event that is not handled.
        when (eventID) {
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_CREATE_FOLDER_FAIL -> {
                val message = "[onVOStreamingDownloaderEvent]: Can´t create the folder $eventID"
                RemoteSourceOB.reportError(owner, "Can´t create the folder")
            }
            // The check-status failure and the I/O init failure send the same reason text, so the
            // owner cannot tell them apart from the text alone.
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_CHECK_STATUS_FAIL -> {
                val message = "[onVOStreamingDownloaderEvent]: Inicialization Error $eventID"
                RemoteSourceOB.reportError(owner, "Inicialization Error")
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_INIT_IO_FAIL -> {
                val message = "[onVOStreamingDownloaderEvent] Inicialization Error $eventID"
                RemoteSourceOB.reportError(owner, "Inicialization Error")
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_LISENCE_CHECK_FAIL -> {
                val message = "[onVOStreamingDownloaderEvent] Licence Error $eventID"
                RemoteSourceOB.reportError(owner, "Licence Error")
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DRM_FAIL -> {
                val message = "[onVOStreamingDownloaderEvent] DRM Error $eventID"
                RemoteSourceOB.reportError(owner, "DRM Error")
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL -> {
                val message = "[onVOStreamingDownloaderEvent] Chunk Fail $eventID"
                RemoteSourceOB.reportError(owner, "Chunk Fail")
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_CHUNK_FAIL -> {
                // The write-chunk failure and the disk-full event both report "Disk Full", so the
                // owner gets the same text for either.
                val message = "[onVOStreamingDownloaderEvent] Disk Full $eventID"
                RemoteSourceOB.reportError(owner, "Disk Full")
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DISK_FULL -> {
                val message = "[onVOStreamingDownloaderEvent] Disk Full $eventID"
                RemoteSourceOB.reportError(owner, "Disk Full")
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_SWITCH_STATUS_FAIL -> {
                val message = "[onVOStreamingDownloaderEvent] Incorrect Order $eventID"
                RemoteSourceOB.reportError(owner, "Incorrect Order")
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_LOCAL_PLAYLIST_INIT_FAIL -> {
                val message = "[onVOStreamingDownloaderEvent] Local playlist init error $eventID"
                RemoteSourceOB.reportError(owner, "Local playlist init error")
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_MANIFEST_OK -> {
                val message = "[onVOStreamingDownloaderEvent]: Manifest Ok $eventID"
            }
            // Successful open is passed on as a lifecycle hook, not as an error, and it carries no
            // reason text.
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_OPEN_COMPLETE -> {
                RemoteSourceOB.onOpenComplete(owner)
            }
            // A manifest failure goes through its own reporting path, separate from reportError,
            // so the owner can react to it in a different way.
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_MANIFEST_FAIL -> {
                val message = "[onVOStreamingDownloaderEvent] Manifest Error $eventID"
                RemoteSourceOB.reportManifestError(owner, "Manifest Error")
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_START_DOWNLOADING -> {
                RemoteSourceOB.onStartDownloading(owner)
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_END -> {
                RemoteSourceOB.onDownloadEnd(owner)
            }
            else -> {
                val message = "[onVOStreamingDownloaderEvent]: Evento no tratado: $eventID"
            }
        }
        // This same code is returned for every event, failures included, so failures reach the
        // owner only through the calls above and never through this return value.
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
    }
}
