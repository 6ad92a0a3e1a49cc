package com.melvero.mca.go.data.persistence

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.arch.persistence.room.migration.Migration
import android.content.Context
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.data.persistence.converters.AgeRatingConverter
import com.melvero.mca.go.data.persistence.converters.CommercializationTypeConverter
import com.melvero.mca.go.data.persistence.converters.DateConverter
import com.melvero.mca.go.data.persistence.converters.DistributorTypeConverter
import com.melvero.mca.go.data.persistence.converters.ItemTypeConverter
import com.melvero.mca.go.data.persistence.converters.LanguageConverter
import com.melvero.mca.go.data.persistence.converters.ListLanguageOrderTypeConverter
import com.melvero.mca.go.data.persistence.converters.ListMediaTypeConverter
import com.melvero.mca.go.data.persistence.converters.ListSubtitleTypeConverter
import com.melvero.mca.go.data.persistence.converters.MovieTypeConverter
import com.melvero.mca.go.data.persistence.converters.TransparentProviderTypeConverter
import com.melvero.mca.go.data.persistence.converters.VideoConverter
import com.melvero.mca.go.data.persistence.dao.DownloadItemDao

/**
 * Database used to store the downloads content in room
 */
@Database(
        entities = [VodPlayableItem::class],
        version = 4,
        exportSchema = false
)

@TypeConverters(AgeRatingConverter::class, MovieTypeConverter::class, ListMediaTypeConverter::class,
        ListSubtitleTypeConverter::class, DistributorTypeConverter::class, CommercializationTypeConverter::class,
        TransparentProviderTypeConverter::class, ListLanguageOrderTypeConverter::class, ItemTypeConverter::class,
        LanguageConverter::class, VideoConverter::class, DateConverter::class)
abstract class DownloadDatabase : RoomDatabase() {
    abstract fun downloadsDao(): DownloadItemDao

    companion object {
        //Singleton instance
        @Volatile
        private var INSTANCE: DownloadDatabase? = null

        // Migrations

        //migration from version 1 to version 2 added 2 columns "seriesTitle" and "closingCreditsStartTime"
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // Each column added here must match the VodPlayableItem field, as Room checks the
            // schema after migrating and fails otherwise.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable column; rows already stored get NULL.
                database.execSQL("ALTER TABLE 'VoDPlayableItem' ADD COLUMN 'seriesTitle' TEXT ")
                // SQLite requires a default to add a NOT NULL column; rows already stored get 0.
                database.execSQL("ALTER TABLE 'VoDPlayableItem' ADD COLUMN 'closingCreditsStartTime' INTEGER NOT NULL DEFAULT 0")
            }
        }

        //migration from version 2 to version 3 added new column itemType
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Without NOT NULL the column stays nullable; rows already stored get 0.
                database.execSQL("ALTER TABLE 'VoDPlayableItem' ADD COLUMN 'itemType' INTEGER DEFAULT 0 ")
            }
        }

        //migration from version 3 to version 4 added new column deviceTypesIsPlayback
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE 'VoDPlayableItem' ADD COLUMN 'deviceTypesIsPlayback' TEXT ")
            }
        }

        /**
         * Returns the instance of the internal database for download and stored contents
         */
        fun getDownloadDatabase(context: Context): DownloadDatabase {
            //if instance is not created, initialize one
            if (INSTANCE == null) {
                synchronized(DownloadDatabase::class) {
                    // Room chains the migrations by version, so a version 1 database runs all
                    // three in order to reach 4. The application context keeps the singleton from
                    // holding an Activity.
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(context.applicationContext, DownloadDatabase::class.java, "download_database")
                                .addMigrations(MIGRATION_1_2)
                                .addMigrations(MIGRATION_2_3)
                                .addMigrations(MIGRATION_3_4)
                                .build()
                    }
                }

            }
            //return the current instance of the database
            return INSTANCE ?: throw ClassCastException("The database can´t be null")
        }
    }
}
