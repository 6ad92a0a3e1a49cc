package com.melvero.mca.go.data.downloads.util

import android.arch.persistence.room.ColumnInfo
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import com.melvero.mca.go.data.downloads.VideoDataRemote
import java.io.Serializable
import java.util.Date

/**
 * Download state of an item, stored embedded in its row of the download database.
 */
class DownloadItemInfo(
        @ColumnInfo(name = "pathD2p") @JvmField var path: String?,
        @ColumnInfo(name = "sizeD2p") @JvmField var size: Double,
        @ColumnInfo(name = "subtitleD2p") @JvmField var subtitle: LanguageDataRemote?,
        @ColumnInfo(name = "audioD2p") @JvmField var audio: LanguageDataRemote?,
        @ColumnInfo(name = "videoD2p") @JvmField var video: VideoDataRemote?,
        @ColumnInfo(name = "progressD2p") @JvmField var progress: Int,
        @JvmField var progressUpdating: Int,
        @ColumnInfo(name = "created_dateD2p") @JvmField var createdDate: Date?,
        @ColumnInfo(name = "licence_dateD2p") @JvmField var licenceDate: Date?,
        @ColumnInfo(name = "error_messageD2p") @JvmField var errorMessage: String?,
        @ColumnInfo(name = "stateD2p") @JvmField var state: String?,
        @ColumnInfo(name = "statesD2p") @JvmField var states: String?,
        @JvmField var uxReference: String?,
        @JvmField var trackId: String?
) : Serializable {

    /** A download about to be asked for from a page, with that page's tracking values. */
    constructor(uxReference: String?, trackId: String?) :
            this(null, 0.0, null, null, null, 0, 0, null, null, null, null, null, uxReference, trackId)
}
