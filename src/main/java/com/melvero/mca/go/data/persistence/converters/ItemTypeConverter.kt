package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.melvero.mca.gvpclient.model.type.ItemType

/**
 * @class ItemTypeConverter
 *
 * @brief Convierte un entero a un obejto de tipo ItemType
 *
 */
object ItemTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromInt(value: Int): ItemType {
        return ItemType.fromInt(value)
    }

    /**
     * A null type is stored as the NONE value, keeping the integer column non-null.
     */
    @TypeConverter
    @JvmStatic
    fun toInt(type: ItemType?): Int {
        return (type ?: ItemType.NONE).value()
    }
}
