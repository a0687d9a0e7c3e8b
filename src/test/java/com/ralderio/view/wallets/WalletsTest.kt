/*
 * Robolectric tests for the wallets dialog, the wallet details, the withdrawal form, a removed
 * coin's conversion and the QR scanner. A local HTTP server answers the app's price requests with
 * a fixed price and three chart points, records each requested URI, and is pointed to by a system
 * property that is cleared after each test. openDetails writes one coin and its balance, opens the
 * wallets and taps the first wallet, then waits until loading ends. The scanner test feeds a
 * synthetic camera frame with a QR code into the scanner and checks that the address reaches the
 * withdrawal form.
 */
package com.ralderio.view.wallets

import android.Manifest
import android.app.Dialog
import android.hardware.Camera
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ralderio.AppTest
import com.ralderio.LocalServer
import com.ralderio.R
import com.ralderio.observer.WalletsLocalObserver
import com.ralderio.view.main.MainActivity
import com.ralderio.view.scanqrcode.ScanQrCodeActivity
import com.ralderio.waitFor
import me.dm7.barcodescanner.core.BarcodeScannerView
import me.dm7.barcodescanner.core.CameraWrapper
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class WalletsTest : AppTest() {
    /**
     * Every URI the local server was asked for, so the chart request's query can be inspected.
     */
    private val asked = mutableListOf<URI>()
    private val api = LocalServer { uri, _ ->
        asked += uri
        // The price request gets the fixed 1500 price; every other path, including the chart
        // range, gets the three chart points.
        if (uri.path.endsWith("simple/price")) """{"ethereum":{"usd":1500.0,"eth":1.0}}"""
        // two prices on 15 Nov 2023 (averaged into one point) and one on 16 Nov
        else """{"prices":[[1700049600000,10.0],[1700051400000,20.0],[1700136000000,40.0]]}"""
    }.also { System.setProperty("jaldazo.api.url", it.url) }

    private val ether = mapOf("s" to "ETH", "n" to "Ether", "ei" to "ethereum", "id" to "eth", "d" to 2,
        "t" to "erc20", "wl" to 1.0)

    @After
    fun stopApi() {
        // Closing the server and clearing the property keeps one test's server from being used by
        // the next.
        api.close()
        System.clearProperty("jaldazo.api.url")
    }

    /**
     * The newest dialog; tests reread it after each step because new dialogs replace the one on
     * top.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    private fun <T : View> Dialog.view(id: Int): T = findViewById(id)

    /** Starts the app, opens the wallets from the home screen and taps the first wallet. */
    private fun openDetails(wallet: Map<String, Any>, balance: Double) {
        db("c").setValue(listOf(wallet))
        // The balance is stored under the coin's symbol in lower case, for example "eth" for ETH.
        db("p/player0001/w/${(wallet["s"] as String).lowercase()}/a").setValue(balance)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        main.findViewById<View>(R.id.image_wallets2).performClick()
        idle()
        val grid = latest().view<RecyclerView>(R.id.recycler_view)
        grid.measure(0, 0)
        // Layout gives position 0 a view holder, which the click below needs.
        grid.layout(0, 0, 1000, 1000)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout_main_wallet).performClick()
        // the loading view is up until the price API has answered
        val loading = latest()
        // The loading dialog is kept and awaited here, because latest() would return the details
        // dialog once it opens.
        waitFor { !loading.isShowing }
    }

    private fun openWithdraw(): Dialog {
        // A balance of 2.0 is opened so the withdrawal can ask for 1.5.
        openDetails(ether, 2.0)
        latest().view<View>(R.id.button_withdraw).performClick()
        idle()
        return latest()
    }

    @Test
    fun aWalletShowsItsPriceAndTheMonthChart() {
        openDetails(ether, 2.0)

        assertEquals("Price: $1500.00", latest().view<TextView>(R.id.text_exchange_rate).text)
        // The balance is 2.0 times the 1500 price, shown as 3000.00.
        assertEquals("My Balance: $3000.00", latest().view<TextView>(R.id.text_balance).text)
        // The first two points, 10 and 20, fall on one day and become 15; the third, 40, stands
        // alone.
        assertEquals(listOf(15f, 40f), latest().view<LineChart>(R.id.chart).data.dataSet.yVals.map { it.`val` })
        val range = asked.single { it.path.endsWith("coins/ethereum/market_chart/range") }.query
        val from = Regex("from=(\\d+)").find(range)!!.groupValues[1].toLong()
        // The range starts about 29 days before now, measured in hours and divided by 24, with
        // 0.05 day of leeway.
        assertEquals(29.0, ChronoUnit.HOURS.between(Instant.ofEpochSecond(from), Instant.now()) / 24.0, 0.05)
    }

    @Test
    fun aWithdrawalIsSentAfterConfirmation() {
        var sent: Any? = null
        server("wCT") { sent = it; null }
        val withdraw = openWithdraw()
        withdraw.view<EditText>(R.id.edit_text_receiver_wallet).setText("0x12ab 34cd")
        withdraw.view<EditText>(R.id.edit_text_amount).setText("1.5")
        withdraw.view<View>(R.id.button_withdraw).performClick()
        // The withdraw button opens a confirmation whose positive button sends the request.
        latest().view<View>(R.id.positive_button).performClick()
        idle()

        // The space typed in the address is removed, the amount is sent as a number, and the coin
        // goes by its id.
        assertEquals(mapOf("toWallet" to "0x12ab34cd", "amountToSend" to 1.5, "coinId" to "eth"), sent)
        assertEquals("1.5 was sent to 0x12ab34cd.", latest().view<TextView>(R.id.description_text_view).text)
    }

    @Test
    fun anAddressWithoutItsPrefixOrAnAmountUnderTheMinimumIsRefused() {
        var sent = false
        server("wCT") { sent = true; null }
        val withdraw = openWithdraw()
        // An address without its prefix is refused before any amount check.
        withdraw.view<EditText>(R.id.edit_text_receiver_wallet).setText("12ab34cd")
        withdraw.view<EditText>(R.id.edit_text_amount).setText("1.5")
        withdraw.view<View>(R.id.button_withdraw).performClick()
        idle()

        assertEquals("This is not a valid Ether address.", ShadowToast.getTextOfLatestToast())
        withdraw.view<EditText>(R.id.edit_text_receiver_wallet).setText("0x12ab34cd")
        withdraw.view<EditText>(R.id.edit_text_amount).setText("0.5")
        withdraw.view<View>(R.id.button_withdraw).performClick()
        // 0.5 lies under the 1.0000 minimum that the toast names.
        assertEquals("The minimum amount to withdraw is 1.0000.", ShadowToast.getTextOfLatestToast())
        // a lone point is no amount
        withdraw.view<EditText>(R.id.edit_text_amount).setText(".")
        withdraw.view<View>(R.id.button_withdraw).performClick()
        idle()

        assertEquals("Please enter an amount.", ShadowToast.getTextOfLatestToast())
        // Nothing reached "wCT", and the withdrawal dialog is still on top.
        assertTrue(!sent && latest() == withdraw)
    }

    @Test
    fun theWalletsOpenedAgainAreRefreshedOnceAnUpdate() {
        db("c").setValue(listOf(ether))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        main.findViewById<View>(R.id.image_wallets2).performClick()
        idle()
        // The dialog is closed and opened again, so two openings have come and gone before the
        // update.
        latest().view<View>(R.id.button_close).performClick()
        main.findViewById<View>(R.id.image_wallets2).performClick()
        idle()
        var resets = 0
        // The observer goes on the adapter of the second opening only.
        latest().view<RecyclerView>(R.id.recycler_view).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { resets++ }
        })
        // The update is pushed through the observer held in the "walletsScope" Koin scope.
        GlobalContext.get().koin.getScope("walletsScope").get<WalletsLocalObserver>().update(emptyList())
        idle()

        // Exactly one change notification: a second one, for example from the first opening still
        // listening, would make the count 2.
        assertEquals(1, resets)
    }

    @Test
    fun aRemovedCoinIsConvertedToPht() {
        var converted: Any? = null
        server("cv") { converted = it; null }
        // The coin is marked removed, with the text shown to the player; it uses the same price
        // source as Ether.
        openDetails(mapOf("s" to "OLD", "n" to "Oldcoin", "ei" to "ethereum", "id" to "old", "r" to true, "ra" to 5,
            "rr" to "Oldcoin leaves the game."), 2.0)
        // A short idle lets the conversion dialog show its total.
        idleFor(100)

        // The total of 10.0 equals the 2.0 balance times the 5 stored under "ra".
        assertEquals("10.0 PHT", latest().view<TextView>(R.id.text_phm_total).text)
        latest().view<View>(R.id.confirm_button).performClick()
        // The conversion is confirmed once more before "cv" is called.
        latest().view<View>(R.id.positive_button).performClick()
        idle()

        assertEquals(mapOf("coinId" to "old", "coinTitle" to "Oldcoin"), converted)
        assertEquals("Conversion Completed", latest().view<TextView>(R.id.title_text_view).text)
    }

    @Test
    fun aScannedQrCodeFillsTheReceiverAddress() {
        val withdraw = openWithdraw()
        withdraw.view<View>(R.id.button_qr).performClick()
        // The QR button starts the scanner activity; its intent is reused below to build that
        // activity.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The camera permission is granted before the scanner starts, so it opens the camera
        // rather than asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // the phone's back camera
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val screen = Robolectric.buildActivity(ScanQrCodeActivity::class.java, started).setup().visible()
        val scan = screen.get()
        val frame = scan.findViewById<FrameLayout>(R.id.frame_layout_scan_qr_main)
        val scanner = frame.getChildAt(0) as ZXingScannerView
        // The camera opens on the scanner's own thread, then the preview joins the view.
        waitFor { scanner.childCount > 0 }
        idleFor(100)
        // A portrait frame turned as the camera gives it, as large as the scanner's view.
        val camera = Camera.open().apply { parameters = parameters.apply { setPreviewSize(scanner.height, scanner.width) } }
        // The frame is built with the same swapped sizes as the preview, so its buffer matches
        // what the scanner decodes.
        scanner.onPreviewFrame(qrFrame("0xfeed", scanner.height, scanner.width), camera)
        idle()
        // The scanner's camera wrapper is read by reflection before the screen stops, so its
        // camera can still be checked after release.
        val held = BarcodeScannerView::class.java.getDeclaredField("mCameraWrapper").apply { isAccessible = true }.get(scanner) as CameraWrapper
        // Pausing and stopping the scanner screen must release the camera.
        screen.pause().stop()

        assertTrue(scan.isFinishing)
        // The scanned text goes into the withdrawal form as the receiver address.
        assertEquals("0xfeed", withdraw.view<EditText>(R.id.edit_text_receiver_wallet).text.toString())
        // the closed screen has let the camera go
        assertTrue(shadowOf(held.mCamera).isReleased)
    }

    @Test
    fun aCameraDeniedOnceIsAskedForAgain() {
        openWithdraw().view<View>(R.id.button_qr).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The rationale flag makes the camera look like it was denied once before.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val scan = Robolectric.buildActivity(ScanQrCodeActivity::class.java, started).setup().get()

        // Even after a denial, the scanner must request exactly the camera permission again.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(scan).lastRequestedPermission?.requestedPermissions?.toList())
    }

    /** A camera frame (NV21) that shows a QR code of [text] in its middle. */
    private fun qrFrame(text: String, width: Int, height: Int): ByteArray {
        // The code's side is a third of the shorter edge; for a 900 by 360 frame that is 120 px.
        val side = minOf(width, height) / 3
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // An NV21 buffer is a full luma plane plus half as many chroma bytes; all start at 128,
        // which leaves the chroma neutral.
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) {
            // These offsets center the code; with width 900 and side 120, column x maps to cx = x
            // - 390.
            val cx = x - (width - side) / 2
            val cy = y - (height - side) / 2
            val dark = cx in 0 until side && cy in 0 until side && code[cx, cy]
            // Only the luma plane is written: 0 where the code is dark and 255 elsewhere, so the
            // chroma bytes stay at 128.
            frame[y * width + x] = if (dark) 0 else 255.toByte()
        }
        return frame
    }
}
