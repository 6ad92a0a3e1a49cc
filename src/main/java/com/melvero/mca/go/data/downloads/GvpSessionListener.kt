package com.melvero.mca.go.data.downloads

import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GVPSession
import com.melvero.mca.gvpclient.throwables.exceptions.GVPClientException

/**
 * Callback de la renovación de la sesión de GVP; si procede, inicia o reanuda las descargas.
 * @param [observer] Observador de red, desde donde se llama.
 */
class GvpSessionListener internal constructor(private val observer: NetworkObserver<*>): GVPSessionListener {
    /**
     * A failed session request leaves downloads in their current state.
     */
    override fun onSessionRequestFailure(exception: GVPClientException?) {}

    override fun onSessionRequestSuccess(gvpSession: GVPSession?) {
        // Acts only when isSessionRequested is false. It calls startDownloads while DRM is not
        // ready and resumeDownloads once it is.
        if (!observer.manager.isSessionRequested) {
            if (!DownloadManagerImpl.isDrmReady) observer.manager.startDownloads() else observer.manager.resumeDownloads()
        }
    }
}
