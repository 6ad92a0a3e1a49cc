/*
 * Copies the progress of downloads into the local source. It reads DownloadManagerImpl's
 * remoteSources and localSource, then reschedules itself on the shared handler.
 */
package com.melvero.mca.go.data.downloads

/**
 * Stores the progress of every working download in the local source every 5000 milliseconds
 */

internal class ProgressUpdateTask(private val manager: DownloadManagerImpl) : Runnable
{

    override fun run()
    {
        // Walks remoteSources by position: keyAt gives the download id, and the source is fetched
        // by that id.
        for (index in 0..(manager.remoteSources.size() - 1))
        {
            val downloadID = manager.remoteSources.keyAt(index)
            val workingSource = manager.remoteSources[downloadID]

            // Sources that are null or not working are skipped.
            if (workingSource != null && workingSource.isWorking())
            {
                val progress = workingSource.progress()

                manager.localSource.updateProgress(downloadID, progress)
            }
        }

        // With no sources left, the manager is told to stop updating.
        if (manager.remoteSources.size() == 0)
        {
            manager.stopHandlerToUpdateProgressBdAndUi()
        }

        DownloadManagerImpl.handler?.postDelayed(this, 5000L)
    }
}
