/*
 * A Gson deserializer that turns a token response into a TokenInfo holding the token string, its
 * lifetime in seconds and its absolute expiry. For example, expires_in 1800 read at 10:00:00 gives
 * an expiry of 10:30:00.
 */
package com.melvero.mca.aura.model.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.melvero.mca.aura.model.TokenInfo

import java.lang.reflect.Type
import java.util.Calendar

class TokenDeserializer : JsonDeserializer<TokenInfo> {

    override fun deserialize(json: JsonElement, type: Type, jdc: JsonDeserializationContext): TokenInfo {

        val jo = json.asJsonObject

        // If expires_in is missing, get returns null and this line throws.
        val expiredInSeconds = jo.get(JSON_EXPIREDIN).asInt
        val now = Calendar.getInstance()
        // Expiry is fixed against the local clock when parsing runs, as for a conversation's token.
        now.add(Calendar.SECOND, expiredInSeconds)

        return TokenInfo(jo.get(JSON_KEY_TOKEN).asString, expiredInSeconds, now.time)
    }

    companion object {
        private const val JSON_KEY_TOKEN = "token"
        private const val JSON_EXPIREDIN = "expires_in"
    }
}
