/*
 * Maps download state strings to state checks, to a list of localized action labels, and to the
 * icon shown in an ImageView. Each check compares against a fixed string constant, so null or
 * unrecognised values fail every check. getDownloadItemStateItems combines the state with network,
 * geoblock, license and queue flags. setImageFromState uses getDownloadIcon, except while
 * downloading, when it starts an animation instead.
 */
package com.melvero.mca.go.data.downloads.util

import android.content.Context
import android.widget.ImageView
import com.melvero.mca.go.utils.isImageAnimationRunning
import com.melvero.mca.go.utils.resetAnimation
import com.melvero.mca.go.utils.setSize
import com.melvero.mca.go.utils.startImageAnimation
import ec.movistar.go.R
import java.util.zip.DataFormatException

fun String?.isQueued() = "QUEUED" == this
fun String?.isWaiting() = "WAITING" == this
fun String?.isDownloading() = "DOWNLOADING" == this
/**
 * Paused covers the user, network and geo reasons alike.
 */
fun String?.isPaused() = isPausedByUser() || isPausedByNet() || isPausedByGeo()
fun String?.isPausedByUser() = "PAUSED_BY_USER" == this
fun String?.isPausedByNet() = "PAUSED_BY_NET" == this
fun String?.isPausedByGeo() = "PAUSED_BY_GEO" == this
fun String?.isDownloaded() = "DOWNLOADED" == this
fun String?.isCancelled() = "CANCEL" == this
fun String?.isFailed() = "FAILED" == this
fun String?.isUnknown() = "UNKNOWN" == this
fun String?.isNotErrorState() = !isFailed()
/**
 * Any state but downloaded, failed or cancelled counts as still downloading, including UNKNOWN or
 * an unrecognised string.
 */
fun String.isDownloadingState() = !isFinishDownloadState()
private fun String.isFinishDownloadState() = isDownloaded() || isFailed() || isCancelled()
/**
 * Null, failed, cancelled and unknown hide progress; any other string, even an unrecognised one,
 * shows it.
 */
fun String?.isProgressVisible() = this != null && this != "FAILED" && this != "CANCEL" && this != "UNKNOWN"

fun Context.getDownloadItemStateItems(
        state: String, isNetworkAvailable: Boolean, isMyDownloads: Boolean,
        isGeoblocked: Boolean, isLicenseExpired: Boolean, isQueueActive: Boolean): MutableList<String> {
    val elements: MutableList<String> = mutableListOf()

    // Example: PAUSED_BY_NET, with the queue inactive, the network up, no geoblock and
    // isMyDownloads false, yields resume, delete, goto. An unfinished, unpaused state with the
    // queue inactive adds nothing here.
    if (!state.isFinishDownloadState()) {
        // The D2P is in progress
        if (isQueueActive) elements.add(getString(R.string.downloads_pause))
        else if (isNetworkAvailable && !isGeoblocked && state.isPaused())
            elements.add(getString(R.string.downloads_resume))

    } else if (state.isDownloaded()) {
        // The video is downloaded correctly
        if (isLicenseExpired) {
            // With an expired license and no network, only delete and the goto entries remain.
            if (isNetworkAvailable && !isGeoblocked) elements.add(getString(R.string.downloads_renew))
        } else elements.add(getString(R.string.downloads_play))

    } else if (state.isFailed()) {
        // The download has failed
        if (isNetworkAvailable && !isGeoblocked) {
            if (isLicenseExpired) elements.add(getString(R.string.downloads_renew))
            else elements.add(getString(R.string.downloads_retry))
        }
    }
    /* Delete always possible */
    elements.add(getString(R.string.downloads_delete))

    /* Add 'Ir a ...', depending on the caller section and network */
    if (!isMyDownloads) elements.add(getString(R.string.downloads_goto))
    else if (isNetworkAvailable && !isGeoblocked)
        // Inside my downloads, the detail entry needs network and no geoblock, while the goto
        // entry outside it is always added.
        elements.add(getString(R.string.downloads_goto_detail))

    return elements
}

fun ImageView.setImageFromState(state: String?, size: Int) {

    when {
        state.isDownloading() -> {
            // Skipping a running animation avoids restarting it on repeated calls.
            if (!this.isImageAnimationRunning())
                this.run {
                    setImageResource(0)
                    setSize(size)
                    startImageAnimation()
                }
        }
        else -> {
            // Stops any animation before the static icon is set.
            resetAnimation()
            setImageResource(state.getDownloadIcon())
            setSize(size)
        }
    }
}

/**
 * Null, cancelled and unknown share one arrow; any other unrecognised string throws
 * DataFormatException, which setImageFromState passes on.
 */
private fun String?.getDownloadIcon() = when {
    this == null -> R.drawable.ic_d2p_arrow_1
    isWaiting() || isQueued() || isDownloading() -> R.drawable.ic_d2p_arrow_2
    isPaused() -> R.drawable.ic_d2p_pause
    isDownloaded() -> R.drawable.ic_d2p_tick
    isFailed() -> R.drawable.ic_d2p_alert
    isCancelled() || isUnknown() -> R.drawable.ic_d2p_arrow_1
    else -> throw DataFormatException("Unknown State: $this")
}
