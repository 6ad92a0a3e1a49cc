package com.melvero.mca.go.data.downloads

import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Callback de la renovación de la sesión de GVP; si procede, inicia o reanuda las descargas.
 * @param [observer] Observador de red, desde donde se llama.
 */
class GvpSessionListener internal constructor(private val observer: NetworkObserver<*>): GVPSessionListener {
    /**
     * A failed session request leaves downloads in their current state.
     */
    override fun onError(exception: GvpException?) {}

    override fun onSession(gvpSession: GvpSession?) {
        // Acts only when isSessionRequested is false. It calls startDownloads while DRM is not
        // ready and resumeDownloads once it is.
        if (!observer.manager.isSessionRequested) {
            if (!DownloadManagerImpl.isDrmReady) observer.manager.startDownloads() else observer.manager.resumeDownloads()
        }
    }
}
