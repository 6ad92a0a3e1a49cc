/*
 * Runs FileDeleteTask on its own executor and checks that the task removes the given download
 * folder with its file while a sibling file stays.
 */
package com.melvero.mca.go.downloads.tasks

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class FileDeleteTaskTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun deletesADownloadFolderInTheBackground() {
        val download = folder.newFolder("42")
        download.resolve("video.mp4").writeText("frames")
        val kept = folder.newFile("other.mp4")

        // shutdown followed by awaitTermination makes the test wait up to five seconds for the
        // task. A timeout returns false and fails the assertion.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(FileDeleteTask(download))
        executor.shutdown()
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))

        assertFalse(download.exists())
        assertTrue(kept.exists())
    }
}
