/*
 * Robolectric tests of the hafiz detail screen against a server started for each test. They cover
 * the profile and needs lists, the paged donator list, the share menu and the donate button's
 * payment page. Each test signs in, seeds payments over HTTP where it needs them, opens the
 * activity for hafiz 1, and waits for the needs list before asserting, because the screen loads
 * its data off the main thread.
 */
package id.gits.asuh_hafiz

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.mvvm.payment.PaymentPages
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

/** The hafiz detail as the home hafiz section opens it: AsuhHafizActivity with "intent-hafiz-id". */
@RunWith(RobolectricTestRunner::class)
class AsuhHafizTest : ShellTestSupport() {

    /** [count] guests donate Rp50.000 to hafiz [hafizId] through the payment page, each payment then paid. */
    private fun donations(hafizId: Int, count: Int) = repeat(count) {
        // Calls the payment endpoint directly, with a different name and email on each iteration.
        // Redirects are not followed, so reading the response code is enough to create the
        // payment.
        val page = "${server.url()}/api/v1/payment/hafidz?id_hafidz=$hafizId&amount=50000&anonim=0&name=Donatur%20$it" +
            "&email=donatur$it%40example.com&phone_number=0812&id_payment=10"
        (URL(page).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }.responseCode
        // Marked paid before the next iteration, so latestPaymentId always names the payment just
        // made.
        server.markPaid(server.latestPaymentId())
    }

    private fun open(): AsuhHafizActivity =
        start(AsuhHafizActivity::class.java, Intent(app, AsuhHafizActivity::class.java).putExtra("intent-hafiz-id", 1))

    @Test
    fun theDetailShowsProfileNeedsAndEveryPageOfDonators() {
        signIn()
        // Eleven donations on top of the two donators hafiz 1 already has give the 13 rows and the
        // count of 13 checked below.
        donations(1, 11)
        val hafiz = open()
        val donators = hafiz.findViewById<RecyclerView>(R.id.recycler_donasi)
        // The list fills a page at a time, so this waits for the full count and not only the first
        // page.
        waitUntil("both pages of donators") { donators.adapter?.itemCount == 13 }
        waitUntil("the detail") { hafiz.findViewById<RecyclerView>(R.id.recycler_needs).adapter?.itemCount == 5 }

        val texts = textsOf(hafiz.findViewById(R.id.frame_container))
        assertTrue(texts.toString(), texts.any { it.startsWith("Muhammad Rizki (") })
        // The amount raised, 900.000, is the 350.000 already given plus 11 × 50.000, and 900.000
        // of the 3.000.000 target is 30%.
        assertTrue(texts.containsAll(listOf("Panti Asuhan Darul Aitam", "Biaya pendidikan", "Total", "Rp3.000.000",
            "Rp900.000", "30%", "Donatur (13)")))
        assertEquals("Detail Hafiz", hafiz.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun shareSendsTheHafizLink() {
        signIn()
        val hafiz = open()
        waitUntil("the detail") { hafiz.findViewById<RecyclerView>(R.id.recycler_needs).adapter?.itemCount == 5 }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        hafiz.onOptionsItemSelected(RoboMenuItem(id.gits.imsakiyah.R.id.menu_share))
        waitUntil("the share sheet") { shadowOf(hafiz).peekNextStartedActivity() != null }
        // The started intent is a chooser, and the actual send intent sits in its EXTRA_INTENT.
        val shared = startedFrom(hafiz)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://cms.example/hafidz/1"))
    }

    @Test
    fun donateOpensThePaymentPageWithTheHafizAndTheUser() {
        signIn()
        val userId = repository.getUserId()
        val hafiz = open()
        waitUntil("the detail") { hafiz.findViewById<RecyclerView>(R.id.recycler_needs).adapter?.itemCount == 5 }

        hafiz.findViewById<TextView>(R.id.btn_donate).performClick()
        val page = startedFrom(hafiz)!!
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The page URL carries the user id that signIn stored in the repository.
        assertEquals(Uri.parse("${server.url()}/api/v1/hafidz/1/webview/payment?id_user=$userId&id_festival=0"), page.data)

        // the page takes the amount and the method: a pending donation of this user, counted once it is paid
        assertTrue(PaymentPages.donate(page.data.toString(), 75000, "GoPay").endsWith("&transaction_status=pending"))
        val payment = server.rows("payments").last().asJsonObject
        // Payment method id 13 is what the page records for the method chosen in the call above.
        assertEquals(listOf("hafidz", userId, "1", "75000", "13", "pending"), listOf("kind", "user_id", "hafidz_id", "amount",
            "payment_method_id", "status").map { payment.get(it).asString })
        server.markPaid(server.latestPaymentId())
        assertEquals("paid", server.rows("payments").last().asJsonObject.get("status").asString)
        // The detail has to refresh even on RESULT_CANCELED, which the wait below checks.
        shadowOf(hafiz).receiveResult(page, Activity.RESULT_CANCELED, null) // back from the page to the same detail
        waitUntil("the new donator") { hafiz.findViewById<RecyclerView>(R.id.recycler_donasi).adapter?.itemCount == 3 }
        idle()
        // The two earlier donators plus this one make 3. The total is 350.000 + 75.000 = 425.000,
        // which is 14.17% of 3.000.000 and is shown as 14%.
        assertTrue(textsOf(hafiz.findViewById(R.id.frame_container)).containsAll(listOf("Rp425.000", "14%", "Donatur (3)")))
    }
}
