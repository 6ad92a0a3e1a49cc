/*
 * Opens the helper's writable database under Robolectric and checks that the expected tables
 * exist. It then writes one programme row through ProgramTable's bind helper and reads it back
 * with ProgramTable's column list and channel selection. The table check relies on
 * writableDatabase having run the helper's creation step first.
 */
package com.melvero.mca.gvpclient.database

import android.content.ContentValues
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class McaDatabaseHelperTest {

    @Test
    fun createsTheEpgTablesAndStoresProgrammes() {
        val db = McaDatabaseHelper(RuntimeEnvironment.getApplication()).writableDatabase
        // generateSequence stops at the first null, which comes when moveToNext returns false; use
        // closes the cursor afterwards.
        val tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        // containsAll tolerates extra tables, such as the ones the platform or SQLite add for
        // themselves.
        assertTrue(tables.containsAll(listOf("channel", "program", "streams", "subscribedChannel", "favorites",
                "lastviewedchannel", "pvrrecording", "paginated_requests")))

        val values = ContentValues()
        listOf("_id" to 1, "channel_id" to 101, "epg_version" to 1, "start_time" to 1000, "end_time" to 2000, "age_rating" to 12,
                "epg_program_id" to 1104, "epg_network_dvr" to 1, "epg_series_id" to 77, "epg_episode_number" to 1,
                "epg_season_number" to 1, "cpvr_disable" to 0).forEach { (k, v) -> values.put(k, v) }
        listOf("name", "shortDescription", "detailDescription", "cover_image_url", "videoframe_image_url", "banner_image_url",
                "epg_episode_title", "epg_series_name", "epg_program_type", "epg_program_genre").forEach { values.put(it, "Los Andes") }
        // The statement has 22 placeholders, matching the 12 integer and 10 text values put above,
        // so it only fits while the program table has exactly 22 columns.
        val insert = db.compileStatement("INSERT INTO program VALUES (" + List(22) { "?" }.joinToString(",") + ")")
        ProgramTable.bindProgramValues(insert, values)
        insert.executeInsert()

        // Channel 101 at time 1500 falls inside the stored row's start of 1000 and end of 2000.
        // The returned columns carry a program_ prefix, which the column lookup below depends on.
        val sql = "SELECT " + ProgramTable.getProgramColumns() + " FROM program WHERE " + ProgramTable.buildChannelSelection(101, 1500)
        db.rawQuery(sql, null).use { c ->
            assertTrue(c.moveToFirst())
            assertEquals(1104L, c.getLong(c.getColumnIndexOrThrow("program_epg_program_id")))
        }
        // Replacing the time with 2500, past the row's end of 2000, must match no row.
        assertEquals(0, db.rawQuery(sql.replace("1500", "2500"), null).use { it.count })
    }
}
