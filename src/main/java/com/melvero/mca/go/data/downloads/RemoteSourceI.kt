package com.melvero.mca.go.data.downloads

/**
 * Controls the transfer of one download.
 */
interface RemoteSourceI {
    /** Percentage downloaded. */
    fun progress(): Int

    /** Opens the stream to learn its tracks; the listener gets them. */
    fun open()

    /** Starts the transfer with the video track nearest [preferredBitrate] and the chosen languages. */
    fun start(preferredBitrate: Int)

    fun pause()

    fun resume()

    /** Stops the transfer, deletes the licence and the files. */
    fun cancel()
}
