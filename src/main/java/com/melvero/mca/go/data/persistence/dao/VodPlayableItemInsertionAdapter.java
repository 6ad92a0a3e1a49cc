/*
 * Writes a whole VodPlayableItem into one row of the VoDPlayableItem table for Room. createQuery
 * supplies the SQL, which is compiled for reuse, and bind fills its 44 placeholders in the order
 * of the column list. Plain fields are bound directly, while nested objects and lists become JSON
 * strings or integers through the converter classes. The optional DownloadItemInfo is flattened
 * into the last 14 columns. VodPlayableItemDao.getItemsByQuery reverses this mapping by column
 * name, so the names written here and the names read there must stay in step.
 */
package com.melvero.mca.go.data.persistence.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.melvero.mca.go.common.playable.VodPlayableItem;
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

final class VodPlayableItemInsertionAdapter extends EntityInsertionAdapter<VodPlayableItem> {
  final VodPlayableItemDao __vodPlayableItemDao;

  VodPlayableItemInsertionAdapter(VodPlayableItemDao vodPlayableItemDao,
      RoomDatabase database) {
    super(database);
    this.__vodPlayableItemDao = vodPlayableItemDao;
  }

  /**
   * INSERT OR REPLACE makes SQLite delete any row that would break a uniqueness constraint and
   * insert this one, instead of failing the insert.
   */
  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `VoDPlayableItem`(`id`,`seriesId`,`seasonNumber`,`episodeNumber`,`title`,`seriesTitle`,`ageRating`,`description`,`duration`,`movieType`,`aftdQualities`,`medias`,`trailers`,`subtitles`,`distributor`,`commercializationType`,`transparentProviderType`,`providerId`,`sourceProductType`,`sourceProductId`,`defaultLanguageOrders`,`userQuality`,`coverImageUrl`,`landscapeImageUrl`,`editorialImageUrl`,`expirationDate`,`licenseEnd`,`closingCreditsStartTime`,`itemType`,`deviceTypesIsPlayback`,`pathD2p`,`sizeD2p`,`subtitleD2p`,`audioD2p`,`videoD2p`,`progressD2p`,`progressUpdating`,`created_dateD2p`,`licence_dateD2p`,`error_messageD2p`,`stateD2p`,`statesD2p`,`uxReference`,`trackId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Indexes are 1-based and match positions in the column list: for example, 9 is duration and 31
   * is pathD2p. Adding a column means editing the query and shifting every later index.
   */
  @Override
  public final void bind(SupportSQLiteStatement stmt, VodPlayableItem value) {
    stmt.bindLong(1, value.itemId);
    stmt.bindLong(2, value.seriesId);
    stmt.bindLong(3, value.seasonNumber);
    stmt.bindLong(4, value.episodeNumber);
    // bindString rejects null, so each nullable string is checked first and bound with bindNull
    // when it is absent.
    if (value.title == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.title);
    }
    if (value.seriesTitle == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.seriesTitle);
    }
    String _tmp;
    // The JSON result is tested for null before binding, the same way as the raw strings.
    _tmp = AgeRatingConverter.toJson(value.ageRating);
    if (_tmp == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, _tmp);
    }
    if (value.description == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.description);
    }
    stmt.bindLong(9, value.duration);
    // Enum-like values are stored as the integers produced by the toInt converters.
    stmt.bindLong(10, MovieTypeConverter.toInt(value.movieType));
    stmt.bindLong(11, value.aftdQualities);
    String _tmp_1;
    _tmp_1 = ListMediaTypeConverter.toJson(value.medias);
    if (_tmp_1 == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, _tmp_1);
    }
    String _tmp_2;
    _tmp_2 = ListMediaTypeConverter.toJson(value.trailers);
    if (_tmp_2 == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, _tmp_2);
    }
    String _tmp_3;
    _tmp_3 = ListSubtitleTypeConverter.toJson(value.subtitles);
    if (_tmp_3 == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, _tmp_3);
    }
    String _tmp_4;
    _tmp_4 = DistributorTypeConverter.toJson(value.distributor);
    if (_tmp_4 == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, _tmp_4);
    }
    stmt.bindLong(16, CommercializationTypeConverter.toInt(value.commercializationType));
    stmt.bindLong(17, TransparentProviderTypeConverter.toInt(value.transparentProviderType));
    stmt.bindLong(18, value.providerId);
    stmt.bindLong(19, value.sourceProductType);
    stmt.bindLong(20, value.sourceProductId);
    String _tmp_5;
    _tmp_5 = ListLanguageOrderTypeConverter.toJson(value.defaultLanguageOrders);
    if (_tmp_5 == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindString(21, _tmp_5);
    }
    stmt.bindLong(22, value.userQuality);
    if (value.coverImageUrl == null) {
      stmt.bindNull(23);
    } else {
      stmt.bindString(23, value.coverImageUrl);
    }
    if (value.landscapeImageUrl == null) {
      stmt.bindNull(24);
    } else {
      stmt.bindString(24, value.landscapeImageUrl);
    }
    if (value.editorialImageUrl == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindString(25, value.editorialImageUrl);
    }
    stmt.bindLong(26, value.expirationDate);
    // availableUntil is written to licenseEnd at index 27, the column the DAO reads back into
    // availableUntil.
    stmt.bindLong(27, value.availableUntil);
    stmt.bindLong(28, value.closingCreditsStartTime);
    stmt.bindLong(29, ItemTypeConverter.toInt(value.itemType));
    // deviceTypes is stored in deviceTypesIsPlayback at index 30.
    if (value.deviceTypes == null) {
      stmt.bindNull(30);
    } else {
      stmt.bindString(30, value.deviceTypes);
    }
    DownloadItemInfo _tmp_6;
    _tmp_6 = value.downloadItemInfo;
    // When download info is present, its fields fill indexes 31 to 44 in the column-list order.
    if (_tmp_6 != null) {
      if (_tmp_6.path == null) {
        stmt.bindNull(31);
      } else {
        stmt.bindString(31, _tmp_6.path);
      }
      // bindDouble and bindLong take primitive values. Once these lines run, sizeD2p, progressD2p
      // and progressUpdating hold numbers, so an attached DownloadItemInfo is read back as
      // non-null even if all its other fields are null.
      stmt.bindDouble(32, _tmp_6.size);
      String _tmp_7;
      _tmp_7 = LanguageConverter.toJson(_tmp_6.subtitle);
      if (_tmp_7 == null) {
        stmt.bindNull(33);
      } else {
        stmt.bindString(33, _tmp_7);
      }
      String _tmp_8;
      _tmp_8 = LanguageConverter.toJson(_tmp_6.audio);
      if (_tmp_8 == null) {
        stmt.bindNull(34);
      } else {
        stmt.bindString(34, _tmp_8);
      }
      String _tmp_9;
      _tmp_9 = VideoConverter.toJson(_tmp_6.video);
      if (_tmp_9 == null) {
        stmt.bindNull(35);
      } else {
        stmt.bindString(35, _tmp_9);
      }
      stmt.bindLong(36, _tmp_6.progress);
      stmt.bindLong(37, _tmp_6.progressUpdating);
      Long _tmp_10;
      // Dates are stored as the long from DateConverter.toTimestamp. A null result is bound as
      // NULL, which the DAO turns back into a null date.
      _tmp_10 = DateConverter.toTimestamp(_tmp_6.createdDate);
      if (_tmp_10 == null) {
        stmt.bindNull(38);
      } else {
        stmt.bindLong(38, _tmp_10);
      }
      Long _tmp_11;
      _tmp_11 = DateConverter.toTimestamp(_tmp_6.licenceDate);
      if (_tmp_11 == null) {
        stmt.bindNull(39);
      } else {
        stmt.bindLong(39, _tmp_11);
      }
      if (_tmp_6.errorMessage == null) {
        stmt.bindNull(40);
      } else {
        stmt.bindString(40, _tmp_6.errorMessage);
      }
      if (_tmp_6.state == null) {
        stmt.bindNull(41);
      } else {
        stmt.bindString(41, _tmp_6.state);
      }
      if (_tmp_6.states == null) {
        stmt.bindNull(42);
      } else {
        stmt.bindString(42, _tmp_6.states);
      }
      if (_tmp_6.uxReference == null) {
        stmt.bindNull(43);
      } else {
        stmt.bindString(43, _tmp_6.uxReference);
      }
      if (_tmp_6.trackId == null) {
        stmt.bindNull(44);
      } else {
        stmt.bindString(44, _tmp_6.trackId);
      }
    } else {
      // With no download info, all 14 download columns are bound as NULL, the exact pattern
      // getItemsByQuery reads back as a null DownloadItemInfo. Binding each slot explicitly also
      // leaves no value from an earlier item on the reused statement.
      stmt.bindNull(31);
      stmt.bindNull(32);
      stmt.bindNull(33);
      stmt.bindNull(34);
      stmt.bindNull(35);
      stmt.bindNull(36);
      stmt.bindNull(37);
      stmt.bindNull(38);
      stmt.bindNull(39);
      stmt.bindNull(40);
      stmt.bindNull(41);
      stmt.bindNull(42);
      stmt.bindNull(43);
      stmt.bindNull(44);
    }
  }
}
