/*
 * Picks a rendition: an exact bitrate match, else one below the preference, else the lowest; with
 * -1, the highest.
 */
package com.melvero.mca.go.data.downloads

fun List<VideoDataRemote>.getSelectedBitrate(preferredBitrate: Int): VideoDataRemote?
{
    return if (preferredBitrate != -1)
    {
        // The fallback takes the first entry under the preference in BitrateComparator order.
        find { it.bitrate == preferredBitrate } ?:
                sortedWith(BitrateComparator()).find { it.bitrate < preferredBitrate } ?:
                minByOrNull { it.bitrate }
    }
    else
    {
        maxByOrNull { it.bitrate }
    }
}
