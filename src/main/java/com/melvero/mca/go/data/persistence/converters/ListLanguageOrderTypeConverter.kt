/*
 * Room converters that keep a list of LanguageOrder in one JSON text column through Gson, and read
 * a null column back as an empty list.
 */
package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvero.mca.gvpclient.model.config.LanguageOrder

/**
 * @class ListLanguageOrderTypeConverter
 *
 * @brief Convierte una lista de LanguageOrder a un string o viceversa
 *
 */
object ListLanguageOrderTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromJson(value: String?): List<LanguageOrder> {
        value?.let {
            // Gson's toJson writes a null list as the text "null", so this check turns that stored
            // value back into an empty list instead of null.
            return if (it == "null") {
                listOf()
            } else {
                // The TypeToken keeps the generic element type, so Gson builds LanguageOrder
                // objects rather than plain maps.
                val listType = object : TypeToken<List<LanguageOrder>>() {}.type
                Gson().fromJson(it, listType)
            }
        }
        return listOf()
    }

    @TypeConverter
    @JvmStatic
    fun toJson(languageOrders: List<LanguageOrder>?): String {
        return Gson().toJson(languageOrders)
    }

}
