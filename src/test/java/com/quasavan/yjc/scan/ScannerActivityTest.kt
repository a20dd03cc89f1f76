/*
 * Tests ScannerActivity with a fake back camera added through ShadowCamera. Synthetic NV21 preview
 * frames are pushed through the QRCodeView's own camera, and the codes in them are drawn with
 * ZXing's writers. One test runs the page's barcode command from MainActivity all the way to
 * window.CallBack(2, …). The others cover a frame with no code followed by an EAN-13, the back
 * icon cancelling the scan, and the toast shown when no camera exists.
 */
package com.quasavan.yjc.scan

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.view.View
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.oned.EAN13Writer
import com.google.zxing.qrcode.QRCodeWriter
import com.quasavan.weblib.JSInteraction
import com.quasavan.yjc.R
import com.quasavan.yjc.Wait
import com.quasavan.yjc.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ScannerActivityTest {

    private fun addBackCamera() =
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })

    private fun scanner(intent: Intent = Intent()) =
        Robolectric.buildActivity(ScannerActivity::class.java, intent).setup().get()

    /** A 640x480 NV21 preview frame, white, with the code's black modules in the middle. */
    private fun frame(code: BitMatrix?): ByteArray {
        val w = 640
        val h = 480
        // NV21 holds w*h luma bytes followed by w*h/2 chroma bytes. For 640x480 that is 307200 +
        // 153600 = 460800. Luma -1 (0xFF) is white, and chroma -128 (0x80) is neutral.
        val f = ByteArray(w * h * 3 / 2) { if (it < w * h) -1 else -128 }
        if (code != null) for (y in 0 until code.height) for (x in 0 until code.width)
            // Black modules are centred. For a 300x300 QR the top-left module lands at row
            // (480-300)/2 = 90 and column (640-300)/2 = 170, which is index 90*640+170 = 57770.
            if (code[x, y]) f[((h - code.height) / 2 + y) * w + (w - code.width) / 2 + x] = 0
        return f
    }

    private fun feed(act: ScannerActivity, code: BitMatrix?) {
        val view = act.findViewById<QRCodeView>(R.id.scanner_view)
        // Reads the view's private camera field and hands the frame to its preview callback, as a
        // real preview would.
        shadowOf(ReflectionHelpers.getField<Camera>(view, "camera")).invokePreviewCallback(frame(code))
    }

    @Test
    fun pageBarcodeScansQrBackToPage() {
        addBackCamera()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        val web = shadowOf(main.findViewById<android.webkit.WebView>(com.quasavan.weblib.R.id.web_view))
        (web.getJavascriptInterface("jsInteraction") as JSInteraction).userClick("barcode", null)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScannerActivity::class.java.name, started.intent.component!!.className)
        val act = scanner(started.intent)
        feed(act, QRCodeWriter().encode("SKU-42 it's", BarcodeFormat.QR_CODE, 300, 300))
        // Decoding can finish after this call returns, so the test waits for the activity to
        // finish.
        Wait.until { act.isFinishing }
        val result = shadowOf(act)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(main).receiveResult(started.intent, result.resultCode, result.resultIntent)
        // The scanned text reaches the page with its apostrophe escaped.
        assertEquals("javascript:window.CallBack(2, 'SKU-42 it\\'s')", web.lastLoadedUrl)
    }

    @Test
    fun frameWithoutCodeKeepsScanningThenEan13Reads() {
        addBackCamera()
        val act = scanner()
        // A frame with no code leaves the scanner open.
        feed(act, null)
        val ean = EAN13Writer().encode("5901234123457", BarcodeFormat.EAN_13, 400, 120)
        // Feeds the EAN-13 frame again on every poll until the activity finishes.
        Wait.until {
            feed(act, ean)
            act.isFinishing
        }
        assertEquals("5901234123457", shadowOf(act).resultIntent.getStringExtra(ScannerActivity.SCAN_RESULT))
    }

    @Test
    fun backIconClosesWithoutResult() {
        addBackCamera()
        val act = scanner()
        // The back icon finishes the activity with RESULT_CANCELED and no result data.
        act.findViewById<View>(R.id.iv_icon).performClick()
        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).resultCode)
    }

    @Test
    fun noCameraToastsError() {
        // No camera is added here, so opening the scanner shows the error toast and the activity
        // stays open.
        val act = scanner()
        assertTrue(ShadowToast.showedCustomToast(act.getString(R.string.scan_camera_error), com.quasavan.commonlib.R.id.cl_text))
        assertFalse(act.isFinishing)
    }
}
