/*
 * Buys series 4 with a voucher and a transfer method, checking each price shown, the payment URL
 * and the server rows. The coupon picker is answered by feeding a result into the screen. The
 * payment page is driven through the support class's page helpers, because the WebView loads
 * nothing. The series unlocks only once the payment is marked paid and the page has seen it.
 */
package id.gits.video_premium.detail.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import id.co.lorridex.gitsutils.data.model.ItemCoupon
import id.gits.video_premium.R
import id.gits.video_premium.VideoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Buying one series with a payment method and a voucher; it stays locked until the payment is paid. */
@RunWith(RobolectricTestRunner::class)
class BuySeriesTest : VideoTestSupport() {

    @Test
    fun aSeriesBoughtWithAVoucherOpensItsModulesOnceThePaymentIsPaid() {
        signInWithProfile("budi@example.com") // holds the RAMADHAN50 voucher (user coupon 1)
        val video = openSeries(4)
        rows(video, R.id.recycler_modul, 3)
        waitUntil("the buy button") { video.findViewById<View>(R.id.frame_buy_btn).visibility == View.VISIBLE }
        assertEquals("Rp120.000", video.findViewById<TextView>(R.id.tv_start_price).text.toString())
        video.findViewById<View>(R.id.frame_buy_btn).performClick()
        idle()
        assertTrue(current(video) is VideoPaymentFm)

        video.findViewById<View>(R.id.btn_voucher).performClick()
        val picker = shadowOf(video).nextStartedActivityForResult
        assertEquals("id.gits.feature_coupon.CouponActivity", picker.intent.component?.className)
        assertEquals("video_premium", picker.intent.getStringExtra("transact_type"))
        // The picker's result carries the voucher as JSON under voucher-item, and its value of
        // 50,000 is taken off the price.
        shadowOf(video).receiveResult(picker.intent, Activity.RESULT_OK, Intent()
            .putExtra("voucher-item", Gson().toJson(ItemCoupon(id = 1, couponTitle = "RAMADHAN50", isVoucher = true, value = 50000.0))))
        idle()
        // Rp120.000 minus the 50,000 voucher gives Rp70.000.
        assertEquals("Rp70.000", video.findViewById<TextView>(R.id.tv_total_price).text.toString())

        video.findViewById<View>(R.id.rel_pay_method).performClick()
        chooseMethod(video, "Virtual Account BCA")
        video.findViewById<View>(R.id.btn_buy).performClick()
        val page = paymentPage(video)
        // The URL gives the amount as the total times 100, so 70,000 becomes 7000000. It also
        // carries the series, user, voucher and method ids.
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.contains(
            "/api/v1/payment/video-premium?id_video_series=4&amount=7000000&id_user=3&id_voucher=1&id_payment=10"))
        val pending = openPage(page)
        assertTrue(pending.contains("transaction_status=pending"))
        assertTrue(current(video) !is id.gits.video_premium.detail.DetailVideoV2Fm)
        // While the payment is pending, the screen stays off the detail page and no purchase row
        // exists for user 3.
        assertEquals(0, server.rows("purchases").count { it.asJsonObject["user_id"].asInt == 3 })

        payAndReturn(page, pending)
        waitUntil("the series, bought") { current(video) is id.gits.video_premium.detail.DetailVideoV2Fm
            && video.findViewById<View>(R.id.frame_buy_btn)?.visibility == View.GONE }
        assertTrue(rows(video, R.id.recycler_modul, 3).all { it.findViewById<View>(R.id.imgv_lock).visibility == View.GONE })
        // Once the payment is paid, the voucher's user coupon row is marked used.
        assertEquals("used", server.rows("user_coupons")[0].asJsonObject["status"].asString)
    }
}
