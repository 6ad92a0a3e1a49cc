package com.melvero.mca.go.downloads.tasks

import java.io.File

/**
 * Removes downloaded files from the device.
 */
object DownloadFileManager {

    /**
     * Deletes [file]; a folder goes with everything in it.
     */
    fun deleteFile(file: File) {
        file.deleteRecursively()
    }
}
