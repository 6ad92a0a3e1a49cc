/*
 * Turns an attachment JSON object into an Attachment. The model class for its content is chosen
 * from "contentType", and for JSON content also from "name". deserialize reads both keys and then
 * calls getAttachmentContent. That method keeps zip content as a raw string and sends JSON content
 * to Alfred or AuraCustomData. Any other type is looked up in getClassForType and handed back to
 * Gson's context. Input that is not an object gives an Attachment with empty strings and null
 * content.
 */
package com.melvero.mca.aura.model.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.melvero.mca.aura.model.AdaptiveCard
import com.melvero.mca.aura.model.Alfred
import com.melvero.mca.aura.model.Attachment
import com.melvero.mca.aura.model.AttachmentContent
import com.melvero.mca.aura.model.AuraCustomData
import com.melvero.mca.aura.model.HeroCard
import com.melvero.mca.aura.model.JsonContent
import com.melvero.mca.aura.model.ZipContent

import java.lang.reflect.Type

class AttachmentDeserializer : JsonDeserializer<Attachment> {

    override fun deserialize(je: JsonElement, type: Type, jdc: JsonDeserializationContext): Attachment {
        if (je.isJsonObject) {
            val jo = je.asJsonObject
            // An absent "name" stays "", so JSON content then falls to the AuraCustomData branch.
            var name = ""
            if (jo.has(JSON_KEY_NAME)) {
                name = jo.get(JSON_KEY_NAME).asString
            }
            // "contentType" is required; if it is missing, get returns null and asString throws.
            val contentType = jo.get(JSON_KEY_CONTENT_TYPE).asString
            val content = getAttachmentContent(contentType, name, jo, jdc)
            return Attachment(contentType, content, name)
        } else {
            return Attachment("", null, "")
        }
    }

    private fun getAttachmentContent(contentType: String, name: String, jo: JsonObject, jdc: JsonDeserializationContext): AttachmentContent? {
        val result : AttachmentContent?
        if ("application/zip" == contentType) {
            val contentString = jo.get(JSON_KEY_CONTENT).asString
            result = ZipContent("application/zip", contentString)
        } else if ("application/json" == contentType) {
            val contentJo = jo.get(JSON_KEY_CONTENT)
            result = when (name) {
                JSON_KEY_ALFRED -> {
                    // For name "alfred", the payload sits one level deeper, e.g.
                    // {"name":"alfred","content":{"alfred":{...}}}, and only that inner value
                    // becomes Alfred.
                    jdc.deserialize(contentJo.asJsonObject.get(JSON_KEY_ALFRED),Alfred::class.java)
                }
                else -> {
                    jdc.deserialize(contentJo, AuraCustomData::class.java)
                }
            }

        } else {
            // Unlisted types make getClassForType return null, so content is null without an
            // error; "application/vnd.microsoft.card.hero" becomes a HeroCard.
            result = getClassForType(contentType)?.let {type-> jdc.deserialize(jo.get(JSON_KEY_CONTENT), type) }
        }
        return result
    }

    /**
     * Maps a MIME type string to its content model class, or null when the type is not listed.
     */
    private fun getClassForType(type: String): Class<out AttachmentContent>? {
        return when (type) {
            "application/zip" -> ZipContent::class.java
            "application/json" -> JsonContent::class.java
            "application/vnd.microsoft.card.adaptive" -> AdaptiveCard::class.java
            "application/vnd.microsoft.card.hero" -> HeroCard::class.java
            else -> null
        }
    }

    companion object {
        private const val JSON_KEY_CONTENT_TYPE = "contentType"
        private const val JSON_KEY_NAME = "name"
        private const val JSON_KEY_CONTENT = "content"
        private const val JSON_KEY_ALFRED = "alfred"
    }
}
