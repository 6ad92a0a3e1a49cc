package com.melvero.mca.go.data.downloads

/**
 * Función suspendida que elimina el observador de red de [downloadList], si existe.
 */
internal suspend fun DownloadManagerImpl.removeObserversCoroutine() {
    // Removal matches only the same networkObserver instance that was added.
    downloadList?.removeObserver(networkObserver)
}
