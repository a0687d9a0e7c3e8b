/*
 * Shows a full-screen camera scanner that only decodes QR codes, sends the decoded text to the
 * QrCodeObserver taken from the Koin "walletsScope", and then closes. initScan builds the scanner
 * and starts the camera. It runs from the callback passed to permissionHelper.checkPermission in
 * onCreate, or from onRequestPermissionsResult when the request code is the camera one.
 * scannerView stays null until initScan runs, so the onStop and onRestart camera calls do nothing
 * before that.
 */
package com.ralderio.view.scanqrcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.ralderio.R
import com.ralderio.core.helper.PermissionHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.observer.QrCodeObserver
import com.google.zxing.BarcodeFormat
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.koin.android.ext.android.getKoin
import org.koin.core.scope.Scope

class ScanQrCodeActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, ScanQrCodeActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Resolved while the activity is being constructed, so the "walletsScope" scope has to be open
     * before the screen starts.
     */
    private val walletsScope: Scope = getKoin().getScope("walletsScope")
    private val qrCodeObserver: QrCodeObserver = walletsScope.get()
    private val dialogHelper: DialogHelper by lazy {
        getKoin().rootScope.get<DialogHelper>()
    }
    private val permissionHelper: PermissionHelper by lazy {
        getKoin().rootScope.get<PermissionHelper>()
    }

    private var scannerView: ZXingScannerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr_code)

        permissionHelper.checkPermission(this, "android.permission.CAMERA") {
            initScan()
        }
    }

    private fun initScan() {
        scannerView = ZXingScannerView(this)
        // A non-null result sends its text to the observer and closes the screen; a null result
        // keeps the screen open and shows an error dialog.
        scannerView?.setResultHandler {
            if (it != null) {
                qrCodeObserver.update(it.text)
                finish()
            } else {
                dialogHelper.showInfoDialog(this, R.string.error, R.string.error_qr_scan)
            }
        }
        scannerView?.setFormats(listOf(BarcodeFormat.QR_CODE))

        // The frame comes from the layout set in onCreate, so setContentView must run before
        // initScan.
        findViewById<FrameLayout>(R.id.frame_layout_scan_qr_main).addView(scannerView)
        scannerView?.startCamera()
    }

    // The camera is let go while the screen is out of sight, and taken again when it comes back.
    override fun onStop() {
        super.onStop()
        scannerView?.stopCamera()
    }

    override fun onRestart() {
        super.onRestart()
        scannerView?.startCamera()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only the camera request code leads to initScan; any other code is ignored.
            PermissionHelper.PERMISSIONS_REQUEST_CAMERA -> initScan()
        }
    }
}
