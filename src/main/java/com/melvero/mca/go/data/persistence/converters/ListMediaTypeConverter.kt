/*
 * Room converters that store a list of Media as one Gson JSON string; both a null column and the
 * stored text "null" read back as an empty list.
 */
package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvero.mca.gvpclient.model.Media

/**
 * @class ListMediaTypeConverter
 *
 * @brief Convierte una lista de medias a un string o viceversa
 *
 */
object ListMediaTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromJson(value: String?): List<Media> {
        value?.let {
            return if (it == "null") {
                listOf()
            } else {
                // The anonymous TypeToken subclass captures List<Media>, so Gson deserializes each
                // element as Media.
                val listType = object : TypeToken<List<Media>>() {}.type
                Gson().fromJson(it, listType)
            }
        }
        return listOf()
    }

    @TypeConverter
    @JvmStatic
    fun toJson(medias: List<Media>?): String {
        return Gson().toJson(medias)
    }

}
