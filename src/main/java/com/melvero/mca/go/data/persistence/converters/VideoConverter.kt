/*
 * Lets Room keep a VideoDataRemote in a single text column by turning it into JSON with Gson and
 * parsing it back when read.
 */
package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvero.mca.go.data.downloads.VideoDataRemote

object VideoConverter {

    @TypeConverter
    @JvmStatic
    fun fromJson(value: String?): VideoDataRemote? {
        // Only a non-null column is parsed. A SQL NULL skips Gson and returns null.
        value?.let {
            val videoType = object : TypeToken<VideoDataRemote>() {}.type
            return Gson().fromJson(value, videoType)
        }
        return null
    }

    @TypeConverter
    @JvmStatic
    fun toJson(language: VideoDataRemote?): String {
        // Gson writes a null value as the text "null", so the column is never SQL NULL; fromJson
        // reads that text back as null.
        return Gson().toJson(language)
    }
}
