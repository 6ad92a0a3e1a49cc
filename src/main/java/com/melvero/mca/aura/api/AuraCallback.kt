package com.melvero.mca.aura.api

import com.melvero.mca.aura.utils.log.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Abstract Retrofit2 [Callback] implementation that dispatches responses to
 * success and error handlers.
 */
abstract class AuraCallback<T> : Callback<T>
{
    companion object {
    }

    /**
     * Called if an exception occurred while communicating with the server.
     *
     * @param call
     * @param t
     */
    override fun onFailure (
        call  : Call<T>,
        t     : Throwable
    )
    {
        Logger.buffer( "AuraCallback" ).append( "[onFailure] ${t.message}" ).toString()
        // Transport errors carry no response, so they always reach onError(null), never
        // onErrorInvalidToken.
        this.onFailure( null )
    }

    /**
     * Called with the server's response; successful responses go to [onSuccess],
     * all others to [onFailure].
     * @param call
     * @param response
     */
    override fun onResponse (
        call      : Call<T>,
        response  : Response<T>
    ) {
            Logger.info("AuraCallback", "[onResponse] response: ${response.code()}")

        // Retrofit treats any 2xx code as successful.
        if (response.isSuccessful)
        {
            this.onSuccess(response)
            // Returning here keeps a successful response from also reaching onFailure.
            return
        }
        this.onFailure(response)
    }

    abstract fun onSuccess(response: Response<T>)

    /**
     * Ignores errors by default; subclasses override to handle them.
     */
    open fun onError(response: Response<T>?) {

    }

    // A 403 status means the token is invalid.
    open fun onFailure(response: Response<T>?) {
        // A null response always goes to onError.
        if (response != null && 403 == response.code()) onErrorInvalidToken() else onError(response)
    }

    open fun onErrorInvalidToken() {}


}
