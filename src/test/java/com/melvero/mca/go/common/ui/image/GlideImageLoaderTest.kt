/*
 * Starts a local BackendServer for each test instance and loads through GlideImageLoader: an image
 * as a drawable, an image as a file, and a URL that must fail. Result records whichever callback
 * fires. Its await idles the main looper every 20 ms for up to ten seconds, because callbacks
 * posted to the main thread run only when the looper is idled.
 */
package com.melvero.mca.go.common.ui.image

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import com.melvero.mca.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GlideImageLoaderTest {

    /**
     * Started at construction and stopped in stop() after each test.
     */
    private val server = BackendServer().start()

    @After
    fun stop() = server.stop()

    private class Result<T> : LoadCallback<T> {
        var loaded: T? = null
        var failed = false
        override fun onLoaded(loaded: T) { this.loaded = loaded }
        override fun onFailed() { failed = true }
        fun await(): Result<T> {
            val end = System.currentTimeMillis() + 10000
            // Stops on the first result or failure. After ten seconds it returns anyway, and the
            // test's assertion reports the miss.
            while (loaded == null && !failed && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return this
        }
    }

    @Test
    fun loadsImagesAndFilesAndReportsFailures() {
        GlideImageLoader.init(RuntimeEnvironment.getApplication())
        val loader = GlideImageLoader.getInstance()

        val image = Result<BitmapDrawable>()
        loader.load(server.baseUrl() + "/images/cover_1.png", image)
        // The loaded drawable must hold a real decoded bitmap, not an empty placeholder.
        assertTrue(image.await().loaded!!.bitmap.width > 0)

        val file = Result<File>()
        // loadOnly delivers a File rather than a drawable, and the file must exist on disk.
        loader.loadOnly(server.baseUrl() + "/images/cover_2.png", file)
        assertTrue(file.await().loaded!!.exists())

        val missing = Result<BitmapDrawable>()
        // No test server listens on port 1 of loopback, so this load is expected to end in
        // onFailed.
        loader.load("http://127.0.0.1:1/images/none.png", missing)
        assertEquals(true, missing.await().failed)
    }
}
