/*
 * A Parcelable pair of a channel id and a subchannel id; writeToParcel and CREATOR must keep the
 * same field order, with channelId first.
 */
package com.melvero.mca.go.thematic.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The category and subcategory a thematic screen opens with (-1: none).
 */
class ThematicExtras(val channelId: Long, val subchannelId: Long) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(channelId)
        dest.writeLong(subchannelId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmStatic
        fun create(channelId: Long, subchannelId: Long) = ThematicExtras(channelId, subchannelId)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ThematicExtras> {
            // Kotlin evaluates arguments left to right, so the first long read becomes channelId,
            // matching writeToParcel.
            override fun createFromParcel(source: Parcel) = ThematicExtras(source.readLong(), source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<ThematicExtras>(size)
        }
    }
}
