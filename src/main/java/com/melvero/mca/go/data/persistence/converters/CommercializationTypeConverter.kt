package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.melvero.mca.gvpclient.model.type.CommercializationType

/**
 * @class CommercializationTypeConverter
 *
 * @brief Convierte un entero a un obejto de tipo CommercializationType o viceversa
 *
 */
object CommercializationTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromInt(value: Int): CommercializationType {
        return CommercializationType.fromInt(value)
    }

    /**
     * A null type is stored as the UNKNOWN value, so the integer column never has to hold null.
     */
    @TypeConverter
    @JvmStatic
    fun toInt(type: CommercializationType?): Int {
        return type?.value() ?: CommercializationType.UNKNOWN.value()
    }
}
