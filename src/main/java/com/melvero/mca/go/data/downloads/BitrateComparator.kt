package com.melvero.mca.go.data.downloads

/**
 * Orders video tracks from the highest bitrate to the lowest.
 */
class BitrateComparator : Comparator<VideoDataRemote> {
    override fun compare(first: VideoDataRemote, second: VideoDataRemote) = second.bitrate.compareTo(first.bitrate)
}
