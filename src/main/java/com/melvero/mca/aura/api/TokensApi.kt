package com.melvero.mca.aura.api

import com.melvero.mca.aura.model.TokenInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * Retrofit2 interface defining the token endpoint.
 */
interface TokensApi
{
    /**
     * Get a new Token by passing in the Client[channelId] and Authorization.
     *
     * @param channelId,authorization
     * @return [TokenInfo]
     */
    @GET( "/aura-services/v1/token" )
    fun getToken (
            @Header( "x-4p-channel-id"  )   channelId     : String,
            @Header( "Authorization"    )   authorization : String
        )   : Call<TokenInfo>
}
