/*
 * Declares the conversation service's HTTP calls for Retrofit. Each method builds an unexecuted
 * Call; the caller runs it and gets the JSON body converted to the declared return type. A path
 * that starts with a slash resolves from the host of the base URL and drops any path the base URL
 * has.
 */
package com.melvero.mca.aura.api

import com.melvero.mca.aura.model.Activity
import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.Conversation
import com.melvero.mca.aura.model.From
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit2 interface of the conversation service (Direct Line style).
 */
interface DirectLineApi
{
    // Opens a conversation. The given value goes into the Authorization header exactly as passed.
    @POST( "/v3/directline/conversations" )
    fun getConversationIdWithToken (
            @Header( "Authorization" )      token          : String
        )   : Call<Conversation>

    @GET( "/v3/directline/conversations/{conversationId}" )
    fun getConversationInfo (
            @Header( "Authorization" )      bearer         : String,
            @Path( "conversationId" )       conversationId : String
        )   : Call<Conversation>

    @POST( "/v3/directline/conversations/{conversationId}/activities" )
    fun sendMessage (
            @Header( "Authorization" )      bearer         : String,
            @Path( "conversationId" )       conversationId : String,
            @Body                           activity       : Activity<ChannelDataRequest>
        )   : Call<From>

    // This sends the same request as sendMessage, with the same path, header and body type.
    @POST( "/v3/directline/conversations/{conversationId}/activities" )
    fun endConversation (
            @Header( "Authorization" )      bearer         : String,
            @Path( "conversationId" )       conversationId : String,
            @Body                           activity       : Activity<ChannelDataRequest>
        )   : Call<From>
}
