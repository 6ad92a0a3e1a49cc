package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import java.util.Date

/**
 * @class DateConverter
 *
 * @brief Convierte un timestamp a un objeto de tipo Date o viceversa
 *
 */
object DateConverter {
    @TypeConverter
    @JvmStatic
    fun toDate(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    @JvmStatic
    fun toTimestamp(date: Date?): Long? = date?.time
}
