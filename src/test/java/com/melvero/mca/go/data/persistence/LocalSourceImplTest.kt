/*
 * Exercises the downloads' local store, taken from DownloadManagerInjector, against a real SQLite
 * database under Robolectric. Items built by item() are inserted, read back with fetchItems,
 * updated, given progress and removed. A hand-made version 1 table checks that opening the store
 * carries old rows through its migrations. forgetDownloadDatabase(close = true) runs before and
 * after every test, so no test inherits another's open handle.
 */
package com.melvero.mca.go.data.persistence

import android.database.sqlite.SQLiteDatabase
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.data.downloads.DownloadManagerInjector
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import com.melvero.mca.go.data.downloads.VideoDataRemote
import com.melvero.mca.go.data.downloads.util.DownloadItemInfo
import com.melvero.mca.gvpclient.model.Distributor
import com.melvero.mca.gvpclient.forgetDownloadDatabase
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LocalSourceImplTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun closeDatabase() = forgetDownloadDatabase(close = true)

    /**
     * Builds a movie with every stored field set. Its download info points at a per-id folder and
     * carries subtitle and audio languages, video data, a creation and a licence date, and the
     * state DOWNLOADING.
     */
    private fun item(id: Long) = VodPlayableItem().apply {
        itemId = id
        title = "Title $id"
        ageRating = PayTVConfiguration.findAgeRating(12)
        distributor = Distributor()
        availableUntil = 5000
        deviceTypes = "MOB"
        downloadItemInfo = DownloadItemInfo("/downloads/$id", 12.5, LanguageDataRemote(1, "en"), LanguageDataRemote(0, "es"),
                VideoDataRemote(2, 1500), 40, 0, Date(1000), Date(2000), null, "DOWNLOADING", null, "ux", "track")
    }

    @Test
    fun storesReadsUpdatesAndDeletesDownloads() {
        val source = DownloadManagerInjector.getLocalSource(context)
        source.insert(item(1))
        // Item 2 is stored with no download info, to show that a null info comes back as null.
        source.insert(item(2).apply { downloadItemInfo = null })

        // Rows are keyed by id, so these checks do not depend on the order fetchItems returns.
        val read = source.fetchItems().associateBy { it.itemId }
        assertEquals(setOf(1L, 2L), read.keys)
        val first = read.getValue(1)
        assertEquals("Title 1", first.title)
        assertEquals(12, first.ageRating.id)
        assertEquals(5000, first.availableUntil)
        assertEquals("MOB", first.deviceTypes)
        // The nested info is rebuilt from its stored columns: subtitle language, video bitrate and
        // licence date are each compared.
        val info = first.downloadItemInfo!!
        assertEquals("en", info.subtitle?.language)
        assertEquals(1500, info.video?.bitrate)
        assertEquals(Date(2000), info.licenceDate)
        assertNull(read.getValue(2).downloadItemInfo)

        info.state = "DOWNLOADED"
        // update returns true for a stored row. For item 3, never inserted, it returns false and
        // adds no row; the listing after the removal holds only item 1.
        assertTrue(source.update(first))
        // updateProgress writes item 1's progress after update wrote its state. The re-read shows
        // both DOWNLOADED and 90, so neither write undid the other.
        source.updateProgress(1, 90)
        assertFalse(source.update(item(3)))
        val updated = source.fetchItems().single { it.itemId == 1L }.downloadItemInfo!!
        assertEquals("DOWNLOADED", updated.state)
        assertEquals(90, updated.progress)

        source.remove(2)
        assertEquals(listOf(1L), source.fetchItems().map { it.itemId })
        source.removeAll()
        assertTrue(source.fetchItems().isEmpty())
    }

    @Test
    fun downloadsAreListedInTheOrderTheyWereStarted() {
        val source = DownloadManagerInjector.getLocalSource(context)
        // Item 1 is inserted first but gets creation Date(3000), later than item 2's date, and it
        // is listed second. fetchItems therefore orders by creation date, oldest first, not by
        // insertion.
        source.insert(item(1).apply { downloadItemInfo!!.createdDate = Date(3000) })
        source.insert(item(2))
        assertEquals(listOf(2L, 1L), source.fetchItems().map { it.itemId })
    }

    @Test
    fun opensAVersion1DatabaseThroughItsMigrations() {
        // The file is made at the path the store opens. Its folder is created first because
        // SQLiteDatabase.openOrCreateDatabase does not create missing directories.
        val file = context.getDatabasePath("download_database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // The table keeps the old layout, with the download fields as D2p columns on the same
            // row as the item.
            it.execSQL("CREATE TABLE VoDPlayableItem (id INTEGER NOT NULL, seriesId INTEGER NOT NULL, seasonNumber INTEGER NOT NULL, " +
                    "episodeNumber INTEGER NOT NULL, title TEXT, ageRating TEXT, description TEXT, duration INTEGER NOT NULL, " +
                    "movieType INTEGER, aftdQualities INTEGER NOT NULL, medias TEXT, trailers TEXT, subtitles TEXT, distributor TEXT, " +
                    "commercializationType INTEGER, transparentProviderType INTEGER, providerId INTEGER NOT NULL, " +
                    "sourceProductType INTEGER NOT NULL, sourceProductId INTEGER NOT NULL, defaultLanguageOrders TEXT, " +
                    "userQuality INTEGER NOT NULL, coverImageUrl TEXT, landscapeImageUrl TEXT, editorialImageUrl TEXT, " +
                    "expirationDate INTEGER NOT NULL, licenseEnd INTEGER NOT NULL, pathD2p TEXT, sizeD2p REAL, subtitleD2p TEXT, " +
                    "audioD2p TEXT, videoD2p TEXT, progressD2p INTEGER, progressUpdating INTEGER, created_dateD2p INTEGER, " +
                    "licence_dateD2p INTEGER, error_messageD2p TEXT, stateD2p TEXT, statesD2p TEXT, uxReference TEXT, " +
                    "trackId TEXT, PRIMARY KEY(id))")
            // A single row fills only the NOT NULL columns, a title and a state; ageRating and
            // distributor hold JSON text.
            it.execSQL("INSERT INTO VoDPlayableItem (id, seriesId, seasonNumber, episodeNumber, title, ageRating, duration, aftdQualities, " +
                    "distributor, providerId, sourceProductType, sourceProductId, userQuality, expirationDate, licenseEnd, stateD2p) " +
                    "VALUES (?, -1, -1, -1, ?, '{\"Id\":12}', 90, 0, '{}', 0, 0, 0, 0, 0, 0, ?)", arrayOf<Any>(7, "Old title", "DOWNLOADED"))
            // Setting the database's user version to 1 makes the store migrate from that version
            // when it opens the file.
            it.version = 1
        }

        val stored = DownloadManagerInjector.getLocalSource(context).fetchItems().single()

        assertEquals(7, stored.itemId)
        assertEquals("Old title", stored.title)
        // Fields that the old table lacks come back empty: a null series title and a zero
        // closing-credits start.
        assertNull(stored.seriesTitle)
        assertEquals(0, stored.closingCreditsStartTime)
        assertEquals("DOWNLOADED", stored.downloadItemInfo?.state)
    }
}
