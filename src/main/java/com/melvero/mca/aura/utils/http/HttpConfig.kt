/*
 * Supplies shared HTTP setup: a Gson that reads dates in one fixed pattern and sends four model
 * types through their own deserializers, and an OkHttp builder with the same limit for connect,
 * read and write. Each call to either method returns a new object. Callers can therefore add
 * settings to the builder or adapters to their Gson without changing what other callers get.
 */
package com.melvero.mca.aura.utils.http

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melvero.mca.aura.model.Attachment
import com.melvero.mca.aura.model.AuraCustomData
import com.melvero.mca.aura.model.Conversation
import com.melvero.mca.aura.model.TokenInfo
import com.melvero.mca.aura.model.deserializer.AttachmentDeserializer
import com.melvero.mca.aura.model.deserializer.AuraCustomDataDeserializer
import com.melvero.mca.aura.model.deserializer.ConversationDeserializer
import com.melvero.mca.aura.model.deserializer.TokenDeserializer
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

internal object HttpConfig {
    fun getGson(): Gson {
        // The pattern expects milliseconds and a numeric zone offset after the seconds.
        return GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .registerTypeAdapter(
                Attachment::class.java,
                AttachmentDeserializer()
            )
            .registerTypeAdapter(
                AuraCustomData::class.java,
                AuraCustomDataDeserializer()
            )
            .registerTypeAdapter(
                TokenInfo::class.java,
                TokenDeserializer()
            )
            .registerTypeAdapter(
                Conversation::class.java,
                ConversationDeserializer()
            )
            .create()
    }

    fun getBaseOkHttpBuilder(): OkHttpClient.Builder {
        val okBuilder = OkHttpClient.Builder()

        // 10 * 1000 milliseconds gives a ten-second limit for each of the three phases.
        val okTimeout: Long = 10 * 1000

        okBuilder.run {
            connectTimeout(okTimeout, TimeUnit.MILLISECONDS)
            readTimeout(okTimeout, TimeUnit.MILLISECONDS)
            writeTimeout(okTimeout, TimeUnit.MILLISECONDS)
        }

        return okBuilder
    }
}
