/*
 * Opens the subscription page as the profile screen does, in two modes. For a new plan, the path
 * runs from plan to coupon code to method to payment page, and paying finishes the activity with a
 * result code. For an active subscriber, changing the reminder writes the new setting on the
 * server and sets its own result code.
 */
package id.gits.video_premium.detail.subscription

import android.view.View
import android.widget.EditText
import android.widget.TextView
import id.gits.video_premium.R
import id.gits.video_premium.VideoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Subscribing to a plan from the profile (plan, coupon, method, payment), and the renewal reminder setting. */
@RunWith(RobolectricTestRunner::class)
class SubscribeTest : VideoTestSupport() {

    /**
     * Plan id and reminder are added only when given. With both present, the page opens for an
     * existing subscriber, as the second test shows.
     */
    private fun fromProfile(planId: Int? = null, reminder: String? = null) = openVideo(905) {
        putExtra("from-profile-extra", true)
        if (planId != null) putExtra("plan-id-extra", planId)
        putExtra("expire-date-extra", "")
        if (reminder != null) putExtra("notif-reminder-type-extra", reminder)
    }

    @Test
    fun aPlanPaidWithACouponStartsTheSubscription() {
        signInWithProfile()
        val video = fromProfile()
        assertEquals("Ahmad Fauzi", video.findViewById<TextView>(R.id.tv_uname).text.toString())
        video.findViewById<View>(R.id.btn_agree).performClick()
        val plans = rows(video, R.id.recycler_package, 3)
        assertEquals(listOf("Paket 1 Bulan", "Paket 3 Bulan", "Paket 12 Bulan"), plans.map { text(it, R.id.tv_title) })
        plans[0].findViewById<View>(R.id.rel_package).performClick()
        idle()
        // The first plan costs Rp49.000.
        assertEquals("Rp49.000", video.findViewById<TextView>(R.id.tv_total).text.toString())

        video.findViewById<EditText>(R.id.et_voucher).setText("LANGGANAN20")
        video.findViewById<View>(R.id.frame_btn_use).performClick()
        waitUntil("the coupon") { video.findViewById<View>(R.id.lin_detail_voucher).visibility == View.VISIBLE }
        assertEquals("20%", video.findViewById<TextView>(R.id.tv_voucher_value).text.toString())
        // A 20% coupon takes 9,800 off 49,000, giving Rp39.200.
        assertEquals("Rp39.200", video.findViewById<TextView>(R.id.tv_total).text.toString())

        video.findViewById<View>(R.id.lin_selected_pay_method).performClick()
        chooseMethod(video, "Virtual Account Mandiri")
        assertEquals("Virtual Account Mandiri", video.findViewById<TextView>(R.id.tv_pay_method_selected).text.toString())
        video.findViewById<View>(R.id.btn_pay).performClick()
        val page = paymentPage(video)
        val url = shadowOf(page).lastLoadedUrl
        // The amount is the total times 100, so 39,200 becomes 3920000. The coupon_accepter_id is
        // checked only for presence, not for its value.
        assertTrue(url, url.contains("/api/v2/payment/subscribe?amount=3920000&coupon_accepter_id="))
        assertTrue(url, url.endsWith("&is_extend=false&payment_id=11&plan_id=1"))
        val pending = openPage(page)
        // A pending payment keeps the page open.
        assertFalse(video.isFinishing)

        payAndReturn(page, pending)
        waitUntil("the subscription") { video.isFinishing }
        // Once paid, the activity finishes with result code 5. The default of true in the extra
        // read means a missing is-subscription-failed extra also fails the test.
        assertEquals(5, shadowOf(video).resultCode)
        assertFalse(shadowOf(video).resultIntent.getBooleanExtra("is-subscription-failed", true))
        assertEquals(1, server.rows("users")[0].asJsonObject["subscription"].asJsonObject["active_plan_id"].asInt)
    }

    @Test
    fun aSubscriberChangesTheReminder() {
        signInWithProfile("budi@example.com")
        val video = fromProfile(planId = 1, reminder = "one_day_before")
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.lin_extend_subs).visibility)
        assertEquals(View.GONE, video.findViewById<View>(R.id.btn_agree).visibility)
        // The reminder one_day_before checks the second radio button.
        assertTrue(video.findViewById<android.widget.RadioButton>(R.id.rb_2).isChecked)

        video.findViewById<android.widget.RadioButton>(R.id.rb_3).performClick()
        // Choosing the third button saves "both" in this account's server row (index 2) and sets
        // result code 7.
        waitUntil("the new reminder") { shadowOf(video).resultCode == 7 }
        assertEquals("both", server.rows("users")[2].asJsonObject["settings"].asJsonArray[0].asJsonObject["content"].asString)
    }
}
