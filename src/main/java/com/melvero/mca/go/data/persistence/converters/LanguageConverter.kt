/*
 * Room converter pair that stores a LanguageDataRemote as a Gson JSON string column and rebuilds
 * it when reading.
 */
package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvero.mca.go.data.downloads.LanguageDataRemote

object LanguageConverter {

    @TypeConverter
    @JvmStatic
    fun fromJson(value: String?): LanguageDataRemote? {
        // A null column reads back as null rather than as a default object, so callers must handle
        // a missing language.
        value?.let {
            val languageType = object : TypeToken<LanguageDataRemote>() {}.type
            return Gson().fromJson(it, languageType)
        }
        return null
    }

    @TypeConverter
    @JvmStatic
    fun toJson(language: LanguageDataRemote?): String {
        return Gson().toJson(language)
    }

}
