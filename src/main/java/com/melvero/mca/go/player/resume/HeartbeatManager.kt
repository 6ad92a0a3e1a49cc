package com.melvero.mca.go.player.resume

import android.content.Context
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.Playback
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.gvpclient.model.type.ProductType
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request.uniapi.playback.PlaybackHeartBeatMediaRequest
import com.melvero.mca.gvpclient.request.playback.PlaybackHeartBeatRecordingRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Encapsula el control de los 'heartbeats' de los contenidos y de las grabaciones.
 */
object HeartbeatManager {

    private val TAG = HeartbeatManager::class.java.simpleName

    /** Método desde el que se encapsula el acceso a Gvp para la verificación de los heartbeats de los
     * elementos en reproducción.
     * @param context Contexto de la aplicación.
     * @param playableItem [VodPlayableItem]
     * @param id Índice de la [Media] del recurso a verificar dentro de las medias del tipo indicado
     * @param mediaType Indica el tipo de [Media] del recurso a validar.
     * @param timeInMillis Valor del tiempo a pasar como tiempo de reproducción
     * @param listener [HeartbeatListener] que recibe el resultado
     */
    fun checkHeartbeat(context: Context, playableItem: VodPlayableItem, id: Int, mediaType: MediaType, timeInMillis: Int, listener:
    HeartbeatListener) {
        // Iniciamos una sessionGvp GVP.
        GvpClient.requestSession(context, object : GVPSessionListener {
            // Recordings and media use different requests; recordings ignore id and mediaType.
            override fun onSession(gvpSession: GvpSession) {
                //METODO RUTINA PARA ENVIAR LA SOLICITUD
                if (playableItem.isRecording) {
                    sendPlaybackHeartbeat(gvpSession, playableItem, timeInMillis, listener)

                } else {
                    //SE UTILIZA PARA CONTENIDO MEDIA
                    sendMediaHeartbeat(gvpSession, playableItem, id, mediaType, timeInMillis, listener)
                }
            }

            // A session failure goes to the same listener, so the caller sees it like a failed
            // heartbeat.
            override fun onError(gvpException: GvpException) {
                listener.onHeartbeatFailure(gvpException)
            }
        })
    }

    private fun sendPlaybackHeartbeat(session: GvpSession, playableItem: VodPlayableItem, timeInMillis:
    Int, listener: HeartbeatListener) {

        // The heartbeat interval comes from the session's configuration and is sent as a string
        // along with the played time.
        val playbackHeartBeatRecordingRequest = PlaybackHeartBeatRecordingRequest(session, playableItem.itemId
                .toString(), session.config.playbackHeartbeatInterval.toString(), timeInMillis)
        // Links the heartbeat to the current analytics play session.
        playbackHeartBeatRecordingRequest.addHeader("X-PlaySessionId", Analytics.getPlaySessionId().toString())
        GvpClient.execute(playbackHeartBeatRecordingRequest, object : GvpRequestListener<Playback>() {
            override fun onGvpSuccess(playback: Playback?) {
                // Passes the nested playback, which is null when the response has none.
                val basePlayback = playback?.playback
                listener.onHeartbeatSuccess(basePlayback)
            }

            override fun onGvpFailure(gvpException: GvpException) {
                listener.onHeartbeatFailure(gvpException)
            }
        })
    }

    private fun sendMediaHeartbeat(session: GvpSession, item: VodPlayableItem, id: Int, mediaType: MediaType,
                                   timeInMillis: Int, listener: HeartbeatListener) {
        var req: PlaybackHeartBeatMediaRequest? = null
        // A negative id builds no request, so nothing is sent and the listener gets no callback.
        if (id >= 0) {
            val itemId = item.itemId.toString()
            // id must be a valid index into the item's medias of mediaType.
            val playableId = item.getMediasByType(mediaType)[id].id.toString()
            // Solo los productos de suscripción o playlist envían su producto de origen.
            val sourceProductId = if (item.sourceProductType == ProductType.SUBSCRIPTION.value() || item.sourceProductType == ProductType.PLAYLIST.value()) item
                .sourceProductId.toString() else "0"
            // Other product types send "0" as their source product.
            req = PlaybackHeartBeatMediaRequest(session, itemId, playableId, sourceProductId,
                    session.config.playbackHeartbeatInterval.toString(),
                    timeInMillis)
        }
        if (req != null) {
            req.addHeader("X-PlaySessionId", Analytics.getPlaySessionId().toString())
            // Ejecutamos el request.
            GvpClient.execute(req, object : GvpRequestListener<Boolean>() {
                override fun onGvpSuccess(result: Boolean?) {
                    listener.onHeartbeatSuccess(result)
                }

                override fun onGvpFailure(gvpException: GvpException) {
                    listener.onHeartbeatFailure(gvpException)
                }
            })
        }
    }
}
