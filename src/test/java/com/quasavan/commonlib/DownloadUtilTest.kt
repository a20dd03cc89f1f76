/*
 * Runs DownloadUtil against the local API server and records each listener callback. One test
 * checks that the file lands at the chosen path with progress reported; the other checks that a
 * missing file reports null.
 */
package com.quasavan.commonlib

import com.quasavan.commonlib.util.DownloadUtil
import com.quasavan.yjc.Wait
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadUtilTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Records the callbacks; done is set in downloadFinished, which is what download waits on.
     */
    private class Listener : DownloadUtil.DownloadListener {
        var before = false
        val progress = mutableListOf<Int>()
        var done = false
        var file: File? = null
        override fun beforeDownload() { before = true }
        override fun downloadProgress(progress: Int) { this.progress += progress }
        override fun downloadFinished(file: File?) { this.file = file; done = true }
    }

    private fun download(util: DownloadUtil, l: Listener, path: String): Listener {
        // The server must be up before enqueueing, since the URLs point at its host.
        apiserver.ApiServer.start()
        util.setApkPath(path).enqueue(DownloadUtil.FileType.APK)
        Wait.until { l.done }
        return l
    }

    @Test
    fun downloadsToThePathReportingProgress() {
        // The d directory does not exist yet, so the download has to create it.
        val path = File(tmp.root, "d/app.apk").path
        val l = Listener()
        download(DownloadUtil("http://api.shop.example/files/app-1.0.28.apk", l), l, path)
        assertTrue(l.before)
        assertEquals(path, l.file!!.path)
        // Only the last progress value is pinned: 100 once complete.
        assertEquals(100, l.progress.last())
        assertArrayEquals(File("stubs/server/data/app-1.0.28.apk").readBytes(), l.file!!.readBytes())
    }

    @Test
    fun reportsNullForAFailedDownload() {
        val l = Listener()
        // Built with setters instead of the constructor; the URL names a file the server lacks.
        download(DownloadUtil().setUrl("http://api.shop.example/files/none.apk").setDownloadListener(l), l, File(tmp.root, "x.apk").path)
        assertNull(l.file)
    }
}
