/*
 * Robolectric tests of the charity detail screen against a server started for each test. They
 * cover the money raised, the percentage and progress bar, the days left, the paged donator list,
 * the share menu and the donate button's payment page. Each test signs in, seeds paid donations
 * over HTTP where it needs them, opens the activity for charity 1 and waits until the organization
 * text is filled, because the detail loads asynchronously.
 */
package id.gits.feature_charity_corner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.mvvm.payment.PaymentPages
import id.gits.feature_charity_corner.detail.DetailCharityFragment
import id.gits.gitsmvvmkotlin.ShellTestSupport
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The charity detail as the home charity section opens it: CharityActivity with "origin-act" and "args-charity_id". */
@RunWith(RobolectricTestRunner::class)
class CharityTest : ShellTestSupport() {

    private fun donations(charityId: Int, count: Int) = repeat(count) {
        // The payments are sent with anonim=1, and the list check below expects the Hamba Allah
        // label among the donators.
        val page = "${server.url()}/api/v1/payment/charity?id_charity=$charityId&amount=100000&anonim=1&name=Donatur%20$it" +
            "&email=donatur$it%40example.com&phone_number=0812&id_payment=10"
        (URL(page).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }.responseCode
        // Marked paid before the next iteration, so latestPaymentId always names the payment just
        // made.
        server.markPaid(server.latestPaymentId())
    }

    private fun open(): CharityActivity = start(CharityActivity::class.java, Intent(app, CharityActivity::class.java)
        .putExtra("origin-act", true).putExtra("args-charity_id", 1))

    @Test
    fun theDetailShowsProgressDaysLeftAndEveryPageOfDonators() {
        signIn()
        // Ten donations plus the one donator charity 1 already has make the 11 rows and the count
        // of 11 below.
        donations(1, 10)
        val charity = open()
        waitUntil("both pages of donators") { charity.findViewById<RecyclerView>(R.id.recycler_donasi)?.adapter?.itemCount == 11 }
        // The safe calls are needed because the fragment's views can be absent while the activity
        // is first being set up.
        waitUntil("the detail") { charity.findViewById<TextView>(R.id.tv_organization)?.text?.isNotEmpty() == true }

        fun text(id: Int) = charity.findViewById<TextView>(id).text.toString()
        // The toolbar title uses the shared library's id, while the fragment has its own tv_title,
        // so the fragment's view is searched directly to reach the program name.
        assertEquals("Detail Program", charity.findViewById<TextView>(id.gits.imsakiyah.R.id.tv_title).text.toString())
        assertEquals("Bantu Korban Banjir Demak", charity.supportFragmentManager.fragments.filterIsInstance<DetailCharityFragment>().single().requireView()
            .findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Baznas Jawa Tengah", text(R.id.tv_organization))
        // The amount raised, 1.500.000, is the 500.000 already given plus 10 × 100.000. Against
        // the 50.000.000 target that is 3%, which is also the progress bar's value.
        assertEquals("Rp1.500.000", text(R.id.tv_progress_money))
        assertEquals("Rp50.000.000", text(R.id.tv_total))
        assertEquals("3%", text(R.id.tv_percentage))
        assertEquals(3, charity.findViewById<ProgressBar>(R.id.pb_donation_prog).progress)
        assertEquals("Sisa waktu 20 hari", text(R.id.tv_ket))
        assertEquals("Donatur (11)", text(R.id.tv_donasi_sum))
        assertTrue(textsOf(charity.findViewById(R.id.recycler_donasi)).contains("Hamba Allah"))
    }

    @Test
    fun shareSendsTheCharityLink() {
        signIn()
        val charity = open()
        waitUntil("the detail") { charity.findViewById<TextView>(R.id.tv_organization)?.text?.isNotEmpty() == true }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        charity.onOptionsItemSelected(RoboMenuItem(id.gits.imsakiyah.R.id.menu_share))
        waitUntil("the share sheet") { shadowOf(charity).peekNextStartedActivity() != null }
        val shared = startedFrom(charity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://cms.example/charity/1"))
    }

    @Test
    fun donateOpensThePaymentPageWithTheCharityAndTheUser() {
        // Signs in as a second seed user, so that user's name can be found as the new donator row.
        signIn("siti@example.com", "bismillah")
        val userId = repository.getUserId()
        val charity = open()
        waitUntil("the detail") { charity.findViewById<TextView>(R.id.tv_organization)?.text?.isNotEmpty() == true }

        charity.findViewById<TextView>(R.id.btn_donate).performClick()
        val page = startedFrom(charity)!!
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(Uri.parse("${server.url()}/api/v1/charity/1/webview/payment?id_user=$userId&id_festival=0"), page.data)

        // the page takes the amount and the method: a pending donation of this user, counted once it is paid
        assertTrue(PaymentPages.donate(page.data.toString(), 100000, "Virtual Account BNI Syariah").endsWith("&transaction_status=pending"))
        val payment = server.rows("payments").last().asJsonObject
        assertEquals(listOf("charity", userId, "1", "100000", "12", "pending"), listOf("kind", "user_id", "charity_id", "amount",
            "payment_method_id", "status").map { payment.get(it).asString })
        server.markPaid(server.latestPaymentId())
        assertEquals("paid", server.rows("payments").last().asJsonObject.get("status").asString)
        // The detail has to refresh even on RESULT_CANCELED, which the wait below checks.
        shadowOf(charity).receiveResult(page, Activity.RESULT_CANCELED, null) // back from the page to the same detail
        waitUntil("the new donator") { charity.findViewById<RecyclerView>(R.id.recycler_donasi)?.adapter?.itemCount == 2 }
        idle()
        // The total is 500.000 + 100.000 = 600.000, and the count rises from 1 to 2.
        assertEquals("Rp600.000", charity.findViewById<TextView>(R.id.tv_progress_money).text.toString())
        assertEquals("Donatur (2)", charity.findViewById<TextView>(R.id.tv_donasi_sum).text.toString())
        assertTrue(textsOf(charity.findViewById(R.id.recycler_donasi)).contains("Siti Aminah"))
    }
}
