package com.melvero.mca.go.data.persistence.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvero.mca.gvpclient.model.Distributor

/**
 * @class DistributorTypeConverter
 *
 * @brief Convierte un string a un obejto de tipo Distributor o viceversa
 *
 */
object DistributorTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromJson(value: String): Distributor {
        val distributorType = object : TypeToken<Distributor>() {}.type
        return Gson().fromJson(value, distributorType)
    }

    /**
     * Gson writes a null distributor as the text "null", so this always returns a string for the
     * column.
     */
    @TypeConverter
    @JvmStatic
    fun toJson(distributor: Distributor?): String {
        return Gson().toJson(distributor)
    }
}
