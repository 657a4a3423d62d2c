/*
 * Tests CouponActivity in two modes. Started with no extras, it is the user's coupon list. Started
 * with "intent-from-klinik" and "transact_type" "video_premium", it is a voucher picker for the
 * video payment. titles reads the coupon titles from the rows the RecyclerView currently has laid
 * out. In list mode, a redeemed code joins the list and is stored for the user. In picker mode, a
 * code for another kind of transaction is refused with a message and the list reloads. Tapping a
 * row's button then returns that voucher as the activity result.
 */
package id.gits.feature_coupon

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import id.co.lorridex.gitsutils.data.model.ItemCoupon
import id.gits.gitsmvvmkotlin.ShellTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** "My coupons" as the profile and home open it (no extras) and as the video payment opens it to pick a voucher. */
@RunWith(RobolectricTestRunner::class)
class CouponTest : ShellTestSupport() {

    /**
     * childCount counts only attached rows, so this sees only rows laid out on screen; callers
     * wait until it is non-empty.
     */
    private fun titles(activity: Activity): List<String> {
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_coupon)
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.tv_title_coupon).text.toString() }
    }

    @Test
    fun myCouponsAreListedAndARedeemedCodeJoinsThem() {
        signIn("budi@example.com")
        val coupons = start(CouponActivity::class.java)
        waitUntil("the coupons") { titles(coupons).isNotEmpty() }
        assertEquals(listOf("Potongan Rp50.000 Video Premium"), titles(coupons))
        val row = coupons.findViewById<RecyclerView>(R.id.recycler_coupon).getChildAt(0)
        // In plain list mode the per-row use button is hidden; picker mode relies on it (clicked
        // below).
        assertEquals(View.GONE, row.findViewById<Button>(R.id.btn_coupon).visibility)

        coupons.findViewById<EditText>(R.id.edt_voucher).setText("LANGGANAN20")
        coupons.findViewById<Button>(R.id.btn_use).performClick()
        waitUntil("the redeemed coupon") { titles(coupons).size == 2 }
        assertTrue(titles(coupons).contains("Diskon 20% Langganan Video"))
        // The test treats user id 3 as the signed-in budi, and expects two stored coupons for that
        // id: the one already listed plus LANGGANAN20.
        assertEquals(2, server.rows("user_coupons").count { it.asJsonObject.get("user_id").asInt == 3 })
    }

    @Test
    fun aVoucherPickedForTheVideoPaymentIsReturnedToIt() {
        signIn("budi@example.com")
        val coupons = start(CouponActivity::class.java, Intent(app, CouponActivity::class.java)
            .putExtra("intent-from-klinik", true).putExtra("transact_type", "video_premium"))
        waitUntil("the vouchers") { titles(coupons).isNotEmpty() }

        coupons.findViewById<EditText>(R.id.edt_voucher).setText("LANGGANAN20")
        coupons.findViewById<Button>(R.id.btn_use).performClick()
        waitUntil("the type message") {
            textsOf(coupons.window.decorView).contains("Voucher ini hanya berlaku untuk transaksi Video Premium")
        }
        // After the refusal the list reloads and must still hold only the first voucher, so
        // LANGGANAN20 was not added in this mode.
        waitUntil("the reloaded vouchers") { titles(coupons).isNotEmpty() }
        assertEquals(listOf("Potongan Rp50.000 Video Premium"), titles(coupons))

        // The picker returns a voucher when the first row's button is clicked, the same button
        // that list mode hides.
        coupons.findViewById<RecyclerView>(R.id.recycler_coupon).getChildAt(0).findViewById<Button>(R.id.btn_coupon).performClick()
        idle()
        assertTrue(coupons.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).resultCode)
        // The voucher comes back as JSON in the "voucher-item" extra and is parsed with Gson into
        // ItemCoupon. Its value must be 50000.0, matching the "Rp50.000" title.
        val voucher = Gson().fromJson(shadowOf(coupons).resultIntent.getStringExtra("voucher-item"), ItemCoupon::class.java)
        assertEquals("Potongan Rp50.000 Video Premium", voucher.couponTitle)
        assertTrue(voucher.isVoucher)
        assertEquals(50000.0, voucher.value, 0.0)
    }
}
