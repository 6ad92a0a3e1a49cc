package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.melvero.mca.gvpclient.model.type.TransparentProviderType

/**
 * @class TransparentProviderTypeConverter
 *
 * @brief Convierte un entero a un obejto de tipo TransparentProviderType o viceversa
 *
 */
object TransparentProviderTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromInt(value: Int): TransparentProviderType {
        return TransparentProviderType.fromInt(value)
    }

    /**
     * A null type is stored as the UNKNOWN value, so the integer column never has to hold null.
     */
    @TypeConverter
    @JvmStatic
    fun toInt(type: TransparentProviderType?): Int {
        return type?.value() ?: TransparentProviderType.UNKNOWN.value()
    }
}
