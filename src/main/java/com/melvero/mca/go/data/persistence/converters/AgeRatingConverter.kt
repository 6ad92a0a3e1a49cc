package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvero.mca.gvpclient.model.AgeRating

/**
 * @class AgeRatingConverter
 *
 * @brief Convierte un string a un obejto de tipo AgeRating o viceversa
 *
 */
object AgeRatingConverter {
    /**
     * A null column reads back as an empty AgeRating rather than null, so callers always receive
     * an object.
     */
    @TypeConverter
    @JvmStatic
    fun fromJson(value: String?): AgeRating {
        value?.let {
            val ageRatingType = object : TypeToken<AgeRating>() {}.type
            return Gson().fromJson(it, ageRatingType)
        }
        return AgeRating()
    }

    @TypeConverter
    @JvmStatic
    fun toJson(ageRating: AgeRating?): String {
        return Gson().toJson(ageRating)
    }
}
