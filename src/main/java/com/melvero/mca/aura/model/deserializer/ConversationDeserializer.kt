/*
 * Builds a Conversation and turns the relative "expires_in" seconds into an absolute expiry Date.
 * That Date is stored in TokenInfo next to the token string and the raw seconds. "streamUrl" is
 * optional, while conversationId, token, referenceGrammarId and expires_in are read
 * unconditionally.
 */
package com.melvero.mca.aura.model.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.melvero.mca.aura.model.Conversation
import com.melvero.mca.aura.model.TokenInfo

import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date

class ConversationDeserializer : JsonDeserializer<Conversation> {

    override fun deserialize(json: JsonElement, type: Type, jdc: JsonDeserializationContext): Conversation {

        // Input must be an object with all keys except streamUrl present, or deserialization throws.
        val jo = json.asJsonObject

        val expiredInSeconds = jo.get(JSON_EXPIREDIN).asInt
        val now = Calendar.getInstance()
        // Expiry is counted from parse time on the device clock. For example, expires_in 1800
        // parsed at 10:00:00 gives a Date of 10:30:00.
        now.add(Calendar.SECOND, expiredInSeconds)
        val millis = now.getTimeInMillis()
        val date = Date(millis)
        val token = TokenInfo(jo.get(JSON_KEY_TOKEN).asString, expiredInSeconds, date)

        return Conversation(jo.get(JSON_KEY_CONVERSATION_ID).asString,
                token,
                jo.get(JSON_URL)?.takeUnless { it.isJsonNull }?.asString,
                jo.get(JSON_REFERENCE_GRAMMAR_ID).asString)
    }

    companion object {
        private const val JSON_KEY_CONVERSATION_ID = "conversationId"
        private const val JSON_KEY_TOKEN = "token"
        private const val JSON_URL = "streamUrl"
        private const val JSON_REFERENCE_GRAMMAR_ID = "referenceGrammarId"
        private const val JSON_EXPIREDIN = "expires_in"
    }

}
