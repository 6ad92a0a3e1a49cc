/*
 * Room converters that save a Subtitle list as a single JSON column through Gson, in the same way
 * as the Media and LanguageOrder list converters.
 */
package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvero.mca.gvpclient.model.Subtitle

/**
 * @class ListSubtitleTypeConverter
 *
 * @brief Convierte una lista de subtitulos a un string o viceversa
 *
 */
object ListSubtitleTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromJson(value: String?): List<Subtitle> {
        value?.let {
            // Gson's toJson writes a null list as "null", so that text maps back to an empty list:
            // toJson(null) followed by fromJson gives listOf().
            return if (it == "null") {
                listOf()
            } else {
                val listType = object : TypeToken<List<Subtitle>>() {}.type
                Gson().fromJson(it, listType)
            }
        }
        return listOf()
    }

    @TypeConverter
    @JvmStatic
    fun toJson(medias: List<Subtitle>?): String {
        return Gson().toJson(medias)
    }

}
