/*
 * Runs a camera barcode scanner and returns the first non-empty decoded text to the calling
 * activity under SCAN_RESULT with RESULT_OK. initView limits decoding to QR, UPC-A, EAN-13 and
 * Code 128 with UTF-8 text and registers this activity as the scanner's delegate. The camera and
 * spotting start in onStart and the camera stops in onStop, so coming back to the screen scans
 * again. Tapping the icon closes the screen without setting a result.
 */
package com.quasavan.yjc.scan

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView

import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.quasavan.commonlib.base.BaseActivity
import com.quasavan.commonlib.util.LogUtil
import com.quasavan.yjc.R
import com.quasavan.yjc.databinding.ActivityScannerBinding

import java.util.ArrayList
import java.util.HashMap

class ScannerActivity : BaseActivity<ActivityScannerBinding>(), QRCodeView.Delegate,View.OnClickListener {

    companion object{
        /**
         * Extra key under which the decoded text is returned to the caller.
         */
        val SCAN_RESULT = "scan_result"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding(R.layout.activity_scanner)

    }

    override fun initView() {

        binding.ivIcon.setOnClickListener(this)


         // restrict decoding to the supported barcode formats
         val map:MutableMap<DecodeHintType,Any> = HashMap()
         val list:MutableList<BarcodeFormat> = ArrayList()
         list.add(BarcodeFormat.QR_CODE)
         list.add(BarcodeFormat.UPC_A)
         list.add(BarcodeFormat.EAN_13)
         list.add(BarcodeFormat.CODE_128)
         map.put(DecodeHintType.POSSIBLE_FORMATS,list)
         map.put(DecodeHintType.CHARACTER_SET,"utf-8")


        // CUSTOM makes the scanner use the hint map built above.
        binding.scannerView.setType(BarcodeType.CUSTOM,map)
        binding.scannerView.setDelegate(this)
    }


    override fun onStart() {
        super.onStart()
        binding.scannerView.startCamera()
        binding.scannerView.startSpot()
    }



    override fun onStop() {
        binding.scannerView.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        binding.scannerView.onDestroy()
        super.onDestroy()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    /**
     * A camera failure only shows a toast, and the screen stays open.
     */
    override fun onScanQRCodeOpenCameraError() {
        toastShort(getString(R.string.scan_camera_error))
    }

    override fun onClick(v: View?) {
        if(v==binding.ivIcon){
            finish()
        }
    }

    override fun onScanQRCodeSuccess(result: String?) {
        LogUtil.error("ScannerActivity","onScanQRCodeSuccess $result")
        // A null or empty result restarts spotting, so scanning goes on instead of the screen
        // closing.
        if(TextUtils.isEmpty(result)){
            binding.scannerView.startSpot()
        }else{
            val intent = Intent()
            intent.putExtra(SCAN_RESULT,result)
            setResult(RESULT_OK,intent)
            finish()
        }
    }



}
