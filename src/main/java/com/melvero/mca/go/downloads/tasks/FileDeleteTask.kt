/*
 * Runnable that hands one fixed file to DownloadFileManager for deletion when run.
 */
package com.melvero.mca.go.downloads.tasks

import java.io.File

internal class FileDeleteTask(private val file: File) : Runnable {
    override fun run() {
        DownloadFileManager.deleteFile(file)
    }
}
