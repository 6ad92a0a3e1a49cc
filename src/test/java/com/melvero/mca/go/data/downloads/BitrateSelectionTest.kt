/*
 * Checks getSelectedBitrate on unsorted tracks: an exact match wins, else the next lower bitrate,
 * else the lowest when all are higher; -1 picks the highest, and an empty list gives null.
 */
package com.melvero.mca.go.data.downloads

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BitrateSelectionTest {

    private val tracks = listOf(VideoDataRemote(0, 800), VideoDataRemote(1, 3000), VideoDataRemote(2, 1500))

    @Test
    fun picksExactThenNextLowerThenLowestOrHighest() {
        assertEquals(1500, tracks.getSelectedBitrate(1500)?.bitrate)
        assertEquals(1500, tracks.getSelectedBitrate(2500)?.bitrate)
        assertEquals(800, tracks.getSelectedBitrate(500)?.bitrate)
        assertEquals(3000, tracks.getSelectedBitrate(-1)?.bitrate)
        assertNull(emptyList<VideoDataRemote>().getSelectedBitrate(-1))
    }
}
