package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.melvero.mca.gvpclient.model.type.MovieType

/**
 * @class MovieTypeConverter
 *
 * @brief Convierte un entero a un obejto de tipo MovieType
 *
 */
object MovieTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromInt(value: Int): MovieType {
        return MovieType.fromInt(value)
    }

    /**
     * A null type is stored as the UNKNOWN value, keeping the integer column non-null.
     */
    @TypeConverter
    @JvmStatic
    fun toInt(type: MovieType?): Int {
        return (type ?: MovieType.UNKNOWN).value()
    }
}
