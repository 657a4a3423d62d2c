/*
 * Opens ProfileActivity with "profile-page-type-extra" set to "tnc" to list the server's terms and
 * conditions. It measures and lays out the RecyclerView by hand so that every row exists as a
 * child. It then checks that tapping a row's header changes its detail height from zero to
 * WRAP_CONTENT and shows the server's text.
 */
package id.gits.feature_profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.gits.auth.AuthTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The terms and conditions from the profile tab (ProfileActivity by name with "tnc"), from the server. */
@RunWith(RobolectricTestRunner::class)
class TermConditionTest : AuthTestSupport() {

    @Test
    fun listsTheServersTermsAndExpandsOneOnTap() {
        val tnc = open<ProfileActivity>("id.gits.feature_profile.ProfileActivity") {
            putExtra("profile-page-type-extra", "tnc")
        }
        assertEquals("Syarat dan Ketentuan", tnc.text(R.id.tv_title))
        val list = tnc.findViewById<RecyclerView>(R.id.expand_tnc)
        waitFor("terms") { list.adapter?.itemCount == 3 }
        // Measured 1080 wide and up to 4000 tall, enough for all three rows to be laid out before
        // children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
        assertEquals(listOf("Ketentuan Umum", "Pembayaran dan Donasi", "Data Pribadi"), titles)

        val first = list.getChildAt(0)
        // A collapsed term keeps its detail at height 0.
        assertEquals(0, first.findViewById<View>(R.id.tv_detail).layoutParams.height)
        first.findViewById<View>(R.id.lin_parent).performClick()
        idle(50)
        // The row is looked up again by adapter position instead of reusing first, since the
        // adapter may rebind it after the tap.
        val expanded = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, expanded.findViewById<View>(R.id.tv_detail).layoutParams.height)
        assertEquals("Dengan menggunakan aplikasi Yuk Sholat, Anda menyetujui syarat dan ketentuan yang berlaku.",
            expanded.findViewById<TextView>(R.id.tv_detail).text.toString())
    }
}
