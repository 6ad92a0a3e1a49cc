/*
 * Reads and writes VodPlayableItem rows in the VoDPlayableItem table through Room. Writes go
 * through adapters and shared statements that the constructor builds once against the same
 * RoomDatabase. Each write opens a transaction and marks it successful only after the statement
 * has run. It ends the transaction in a finally block, so an exception rolls the change back.
 * getItemsByQuery reads every row in an order the caller chooses. It rebuilds each item by hand:
 * the converter classes turn JSON and integer columns back into objects, and the D2p columns are
 * rebuilt into the embedded DownloadItemInfo.
 */
package com.melvero.mca.go.data.persistence.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.data.downloads.LanguageDataRemote;
import com.melvero.mca.go.data.downloads.VideoDataRemote;
import com.melvero.mca.go.data.downloads.util.DownloadItemInfo;
import com.melvero.mca.go.data.persistence.converters.AgeRatingConverter;
import com.melvero.mca.go.data.persistence.converters.CommercializationTypeConverter;
import com.melvero.mca.go.data.persistence.converters.DateConverter;
import com.melvero.mca.go.data.persistence.converters.DistributorTypeConverter;
import com.melvero.mca.go.data.persistence.converters.ItemTypeConverter;
import com.melvero.mca.go.data.persistence.converters.LanguageConverter;
import com.melvero.mca.go.data.persistence.converters.ListLanguageOrderTypeConverter;
import com.melvero.mca.go.data.persistence.converters.ListMediaTypeConverter;
import com.melvero.mca.go.data.persistence.converters.ListSubtitleTypeConverter;
import com.melvero.mca.go.data.persistence.converters.MovieTypeConverter;
import com.melvero.mca.go.data.persistence.converters.TransparentProviderTypeConverter;
import com.melvero.mca.go.data.persistence.converters.VideoConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements DownloadItemDao. The RoomDatabase given to the constructor must be the one that every
 * adapter, statement and query here uses.
 */
public final class VodPlayableItemDao implements DownloadItemDao {
    /**
     * The single handle used for transactions and reads, and passed to each adapter and statement
     * the constructor creates.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter deleteOrUpdateAdapter;
    /**
     * Each shared statement compiles its SQL once and lends it out through acquire. Every caller
     * here releases it in finally, so the next call can reuse it.
     */
    private final SharedSQLiteStatement deleteStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement updateProgressStatement;

    /**
     * Returns the SQLite row id of the inserted or replaced row, as reported by insertAndReturnId.
     */
    @Override
    public final long insert(VodPlayableItem item) {
        return insertInTransaction(item);
    }

    /**
     * Delegates to deleteInTransaction and returns the number of rows that
     * deleteOrUpdateAdapter.handle reports as affected.
     */
    @Override
    public final int update(VodPlayableItem item) {
        return deleteInTransaction(item);
    }

    /**
     * All adapters and statements are created eagerly and receive this DAO and the database, so
     * every method can be called as soon as construction finishes.
     */
    public VodPlayableItemDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new VodPlayableItemInsertionAdapter(this, database);
        deletionAdapter = new VodPlayableItemDeletionAdapter(this, database);
        deleteOrUpdateAdapter = new VodPlayableItemDeleteOrUpdateAdapter(this, database);
        deleteStatement = new VodPlayableItemDeleteStatement(this, database);
        deleteAllStatement = new VodPlayableItemDeleteAllStatement(this, database);
        updateProgressStatement = new VodPlayableItemUpdateProgressStatement(this, database);
    }

    /**
     * If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
     * the insert back. rowId is therefore returned only after the insert succeeded.
     */
    private long insertInTransaction(VodPlayableItem item) {
        this.database.beginTransaction();
        long rowId;
        try {
            rowId = insertionAdapter.insertAndReturnId(item);
            // Must sit after the insert and before endTransaction; without it, endTransaction
            // would discard the write.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return rowId;
    }

    /**
     * handle binds the item to the adapter's compiled statement, runs it and returns the
     * affected-row count. If it fails, the transaction ends without being marked successful.
     */
    private int deleteInTransaction(VodPlayableItem item) {
        database.beginTransaction();
        int total;
        try {
            total = deleteOrUpdateAdapter.handle(item) + 0;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return total;
    }

    @Override
    public final void delete(long id) {
        // The statement is acquired before the transaction and released only after endTransaction
        // in finally, so it is handed back even when binding or execution throws.
        SupportSQLiteStatement statement = deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            // id goes to the first placeholder. The count from executeUpdateDelete is discarded,
            // so callers cannot tell whether any row matched.
            statement.bindLong(1, id);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteStatement.release(statement);
        }
    }

    @Override
    public final void deleteAll() {
        // Same acquire, transaction and release pattern as delete, with nothing to bind.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public final void updateProgress(long downloadItemId, int progress) {
        SupportSQLiteStatement statement = updateProgressStatement.acquire();
        this.database.beginTransaction();
        try {
            // Binding order follows the statement's placeholders: progress first, then the item
            // id. Swapping these two lines would put each value into the other's slot.
            statement.bindLong(1, progress);
            statement.bindLong(2, downloadItemId);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            updateProgressStatement.release(statement);
        }
    }

    /**
     * order names one column and all rows come back sorted by it. For example, "title" gives
     * SELECT * FROM VoDPlayableItem order by "title", and a name like a"b becomes "a""b" so it
     * cannot close the quotes early.
     */
    @Override
    public final List<VodPlayableItem> getItemsByQuery(String order) {
        // The order argument is quoted as a column identifier in the order by clause.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM VoDPlayableItem order by \"" + order.replace("\"", "\"\"") + "\"", 0);
        RoomDatabase database = this.database;
        // Room throws here when this runs on the main thread, unless main-thread queries were
        // enabled for the database.
        database.assertNotMainThread();
        Cursor cursor = database.getOpenHelper().getWritableDatabase().query(query);
        List<VodPlayableItem> items;
        try {
            // Column positions are looked up by name once, before the loop. A missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException, and the finally block still
            // closes the cursor and releases the query.
            int indexOfId = cursor.getColumnIndexOrThrow("id");
            int indexOfSeriesId = cursor.getColumnIndexOrThrow("seriesId");
            int indexOfSeasonNumber = cursor.getColumnIndexOrThrow("seasonNumber");
            int indexOfEpisodeNumber = cursor.getColumnIndexOrThrow("episodeNumber");
            int indexOfTitle = cursor.getColumnIndexOrThrow("title");
            int indexOfSeriesTitle = cursor.getColumnIndexOrThrow("seriesTitle");
            int indexOfAgeRating = cursor.getColumnIndexOrThrow("ageRating");
            int indexOfDescription = cursor.getColumnIndexOrThrow("description");
            int indexOfDuration = cursor.getColumnIndexOrThrow("duration");
            int indexOfMovieType = cursor.getColumnIndexOrThrow("movieType");
            int indexOfAftdQualities = cursor.getColumnIndexOrThrow("aftdQualities");
            int indexOfMedias = cursor.getColumnIndexOrThrow("medias");
            int indexOfTrailers = cursor.getColumnIndexOrThrow("trailers");
            int indexOfSubtitles = cursor.getColumnIndexOrThrow("subtitles");
            int indexOfDistributor = cursor.getColumnIndexOrThrow("distributor");
            int indexOfCommercializationType = cursor.getColumnIndexOrThrow("commercializationType");
            int indexOfTransparentProviderType = cursor.getColumnIndexOrThrow("transparentProviderType");
            int indexOfProviderId = cursor.getColumnIndexOrThrow("providerId");
            int indexOfSourceProductType = cursor.getColumnIndexOrThrow("sourceProductType");
            int indexOfSourceProductId = cursor.getColumnIndexOrThrow("sourceProductId");
            int indexOfDefaultLanguageOrders = cursor.getColumnIndexOrThrow("defaultLanguageOrders");
            int indexOfUserQuality = cursor.getColumnIndexOrThrow("userQuality");
            int indexOfCoverImageUrl = cursor.getColumnIndexOrThrow("coverImageUrl");
            int indexOfLandscapeImageUrl = cursor.getColumnIndexOrThrow("landscapeImageUrl");
            int indexOfEditorialImageUrl = cursor.getColumnIndexOrThrow("editorialImageUrl");
            int indexOfExpirationDate = cursor.getColumnIndexOrThrow("expirationDate");
            int indexOfLicenseEnd = cursor.getColumnIndexOrThrow("licenseEnd");
            int indexOfClosingCreditsStartTime = cursor.getColumnIndexOrThrow("closingCreditsStartTime");
            int indexOfItemType = cursor.getColumnIndexOrThrow("itemType");
            int indexOfDeviceTypesIsPlayback = cursor.getColumnIndexOrThrow("deviceTypesIsPlayback");
            int indexOfPathD2p = cursor.getColumnIndexOrThrow("pathD2p");
            int indexOfSizeD2p = cursor.getColumnIndexOrThrow("sizeD2p");
            int indexOfSubtitleD2p = cursor.getColumnIndexOrThrow("subtitleD2p");
            int indexOfAudioD2p = cursor.getColumnIndexOrThrow("audioD2p");
            int indexOfVideoD2p = cursor.getColumnIndexOrThrow("videoD2p");
            int indexOfProgressD2p = cursor.getColumnIndexOrThrow("progressD2p");
            int indexOfProgressUpdating = cursor.getColumnIndexOrThrow("progressUpdating");
            int indexOfCreatedDateD2p = cursor.getColumnIndexOrThrow("created_dateD2p");
            int indexOfLicenceDateD2p = cursor.getColumnIndexOrThrow("licence_dateD2p");
            int indexOfErrorMessageD2p = cursor.getColumnIndexOrThrow("error_messageD2p");
            int indexOfStateD2p = cursor.getColumnIndexOrThrow("stateD2p");
            int indexOfStatesD2p = cursor.getColumnIndexOrThrow("statesD2p");
            int indexOfUxReference = cursor.getColumnIndexOrThrow("uxReference");
            int indexOfTrackId = cursor.getColumnIndexOrThrow("trackId");
            // Presized from getCount. An empty table yields an empty list, not null.
            items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean pathIsNull = cursor.isNull(indexOfPathD2p);
                // Starts null for each row and is set only when licence_dateD2p holds a value.
                Long licenceTimestamp = null;
                DownloadItemInfo downloadItemInfo;
                // The embedded download info is only left null when every one of its columns is null.
                if (pathIsNull && cursor.isNull(indexOfSizeD2p) && cursor.isNull(indexOfSubtitleD2p)
                        && cursor.isNull(indexOfAudioD2p) && cursor.isNull(indexOfVideoD2p)
                        && cursor.isNull(indexOfProgressD2p) && cursor.isNull(indexOfProgressUpdating)
                        && cursor.isNull(indexOfCreatedDateD2p) && cursor.isNull(indexOfLicenceDateD2p)
                        && cursor.isNull(indexOfErrorMessageD2p) && cursor.isNull(indexOfStateD2p)
                        && cursor.isNull(indexOfStatesD2p) && cursor.isNull(indexOfUxReference)
                        && cursor.isNull(indexOfTrackId)) {
                    downloadItemInfo = null;
                } else {
                    // At least one D2p column is non-null here, but the others may still be null.
                    // For them getDouble and getInt read 0 and getString returns null, so a row
                    // holding only a path gets size 0.0 and progress 0.
                    String path = cursor.getString(indexOfPathD2p);
                    double size = cursor.getDouble(indexOfSizeD2p);
                    // The converters receive the raw column string, which is null when that column
                    // is empty.
                    LanguageDataRemote subtitle = LanguageConverter.fromJson(cursor.getString(indexOfSubtitleD2p));
                    LanguageDataRemote audio = LanguageConverter.fromJson(cursor.getString(indexOfAudioD2p));
                    VideoDataRemote video = VideoConverter.fromJson(cursor.getString(indexOfVideoD2p));
                    int progress = cursor.getInt(indexOfProgressD2p);
                    int progressUpdating = cursor.getInt(indexOfProgressUpdating);
                    // A null timestamp stays null. Otherwise the stored long goes through
                    // DateConverter.toDate. The licence date below does the same through
                    // licenceTimestamp.
                    Date createdDate = DateConverter.toDate(cursor.isNull(indexOfCreatedDateD2p) ? null
                            : Long.valueOf(cursor.getLong(indexOfCreatedDateD2p)));
                    if (!cursor.isNull(indexOfLicenceDateD2p)) {
                        licenceTimestamp = cursor.getLong(indexOfLicenceDateD2p);
                    }
                    Date licenceDate = DateConverter.toDate(licenceTimestamp);
                    String errorMessage = cursor.getString(indexOfErrorMessageD2p);
                    String state = cursor.getString(indexOfStateD2p);
                    String states = cursor.getString(indexOfStatesD2p);
                    String uxReference = cursor.getString(indexOfUxReference);
                    String trackId = cursor.getString(indexOfTrackId);
                    downloadItemInfo = new DownloadItemInfo(path, size, subtitle, audio, video, progress,
                            progressUpdating, createdDate, licenceDate, errorMessage, state, states, uxReference,
                            trackId);
                }
                // Some column names differ from the field names: id fills itemId, licenseEnd fills
                // availableUntil and deviceTypesIsPlayback fills deviceTypes.
                VodPlayableItem item = new VodPlayableItem();
                // Primitive fields read 0 from a null column instead of failing.
                item.itemId = cursor.getLong(indexOfId);
                item.seriesId = cursor.getLong(indexOfSeriesId);
                item.seasonNumber = cursor.getLong(indexOfSeasonNumber);
                item.episodeNumber = cursor.getLong(indexOfEpisodeNumber);
                item.title = cursor.getString(indexOfTitle);
                item.seriesTitle = cursor.getString(indexOfSeriesTitle);
                // JSON columns are parsed back by the fromJson converters. The integer columns
                // movieType, commercializationType, transparentProviderType and itemType go
                // through the fromInt converters.
                item.ageRating = AgeRatingConverter.fromJson(cursor.getString(indexOfAgeRating));
                item.description = cursor.getString(indexOfDescription);
                item.duration = cursor.getInt(indexOfDuration);
                item.movieType = MovieTypeConverter.fromInt(cursor.getInt(indexOfMovieType));
                item.aftdQualities = cursor.getInt(indexOfAftdQualities);
                item.medias = ListMediaTypeConverter.fromJson(cursor.getString(indexOfMedias));
                item.trailers = ListMediaTypeConverter.fromJson(cursor.getString(indexOfTrailers));
                item.subtitles = ListSubtitleTypeConverter.fromJson(cursor.getString(indexOfSubtitles));
                item.distributor = DistributorTypeConverter.fromJson(cursor.getString(indexOfDistributor));
                item.commercializationType = CommercializationTypeConverter.fromInt(
                        cursor.getInt(indexOfCommercializationType));
                item.transparentProviderType = TransparentProviderTypeConverter.fromInt(
                        cursor.getInt(indexOfTransparentProviderType));
                item.providerId = cursor.getLong(indexOfProviderId);
                item.sourceProductType = cursor.getLong(indexOfSourceProductType);
                item.sourceProductId = cursor.getLong(indexOfSourceProductId);
                item.defaultLanguageOrders = ListLanguageOrderTypeConverter.fromJson(
                        cursor.getString(indexOfDefaultLanguageOrders));
                item.userQuality = cursor.getInt(indexOfUserQuality);
                item.coverImageUrl = cursor.getString(indexOfCoverImageUrl);
                item.landscapeImageUrl = cursor.getString(indexOfLandscapeImageUrl);
                item.editorialImageUrl = cursor.getString(indexOfEditorialImageUrl);
                item.expirationDate = cursor.getLong(indexOfExpirationDate);
                item.availableUntil = cursor.getLong(indexOfLicenseEnd);
                item.closingCreditsStartTime = cursor.getInt(indexOfClosingCreditsStartTime);
                item.itemType = ItemTypeConverter.fromInt(cursor.getInt(indexOfItemType));
                item.deviceTypes = cursor.getString(indexOfDeviceTypesIsPlayback);
                // Null only when every D2p column was null, which is exactly how the insertion
                // adapter stores an item without download info.
                item.downloadItemInfo = downloadItemInfo;
                items.add(item);
            }
        } finally {
            // Runs even if mapping a row throws. release returns the RoomSQLiteQuery to Room's
            // shared pool, so it must not be touched afterwards.
            cursor.close();
            query.release();
        }
        return items;
    }
}
