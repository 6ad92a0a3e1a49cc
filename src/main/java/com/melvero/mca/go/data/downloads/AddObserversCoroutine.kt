package com.melvero.mca.go.data.downloads

import com.melvero.mca.go.utils.livedata.addObserverForever

/**
 * Función suspendida que añade el observador de red a [downloadList], si existe.
 */
internal suspend fun DownloadManagerImpl.addObserversCoroutine() {
    // Does nothing when downloadList is null, so no observer is added.
    downloadList?.addObserverForever(networkObserver)
}
