/*
 * Builds AuraCustomData from an object with "type" and "data". The type is always copied. For
 * "details", data becomes a one-element list; for "content_list", it becomes one Data per array
 * entry. Any other type leaves data null. Input that is not an object gives type "" and null data.
 */
package com.melvero.mca.aura.model.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.melvero.mca.aura.model.AuraCustomData
import com.melvero.mca.aura.model.Data

import java.lang.reflect.Type

class AuraCustomDataDeserializer : JsonDeserializer<AuraCustomData> {

    override fun deserialize(je: JsonElement, type: Type, jdc: JsonDeserializationContext): AuraCustomData {
        if (je.isJsonObject) {
            val jo = je.asJsonObject
            val contentJo = jo.get(JSON_KEY_DATA)
            // "type" is required; if it is absent, asString is called on null and throws.
            val responseType = jo.get(JSON_KEY_TYPE).asString
            val auraCustomData = AuraCustomData("", null)
            auraCustomData.type = responseType
            if (responseType == TYPE_DETAILS) {
                val data = jdc.deserialize<Data>(contentJo, Data::class.java)
                // The single object is wrapped in a list, so callers read both shapes the same
                // way.
                auraCustomData.data = arrayListOf(data)
            } else if (responseType == TYPE_CONTENT_LIST) {
                val array = ArrayList<Data>()
                // Here "data" must be an array, or asJsonArray throws; an empty array gives an
                // empty list, not null.
                for (item in contentJo.asJsonArray) {
                    val data = jdc.deserialize<Data>(item, Data::class.java)
                    array.add(data)
                }
                auraCustomData.data = array
            }
            return auraCustomData
        } else {
            return AuraCustomData("", null)
        }
    }

    companion object {
        private const val JSON_KEY_TYPE = "type"
        private const val JSON_KEY_DATA = "data"
        private const val TYPE_DETAILS = "details"
        private const val TYPE_CONTENT_LIST = "content_list"
        private const val TYPE_EMPTY = ""
    }

}
