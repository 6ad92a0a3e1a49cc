package com.melvero.mca.aura.utils.http

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of one server, with the library's Gson and OkHttp settings.
 */
internal class ApiServiceFactory(private val baseUrl: String) {

    fun <T> create(service: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(HttpConfig.getBaseOkHttpBuilder().build())
            .addConverterFactory(GsonConverterFactory.create(HttpConfig.getGson()))
            .build()
            .create(service)
    }
}
