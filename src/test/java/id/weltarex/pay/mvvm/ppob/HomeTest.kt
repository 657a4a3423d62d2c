/*
 * Checks that the PPOB home shows the wallet balance, the history badge and the menu sections sent
 * by the server. It also checks that a menu marked inactive opens a dialog instead of a screen.
 */
package id.weltarex.pay.mvvm.ppob

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import id.weltarex.pay.R
import id.weltarex.pay.data.remote.model.TopupBalanceResponse
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.main.PpobHomeFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The PPOB home shows the balance, the history badge and the server's menus. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class HomeTest : PpobTestSupport() {

    @Test
    fun theHomeShowsBalanceBadgeAndMenusFromTheServer() {
        loggedIn()
        call<TopupBalanceResponse> { repo.topupBalance("", "1", 20000, it) } // one top-up waits for payment

        val home = waitForScreen<PpobHomeFm>(openPpob())
        val view = home.requireView()
        waitFor("balance") { view.text(R.id.tv_balance).isNotEmpty() }
        // The test account starts with 250.000, shown with dot grouping.
        assertEquals("250.000", view.text(R.id.tv_balance))
        assertEquals("1", view.text(R.id.tv_badge_counter))
        assertEquals(View.VISIBLE, view.findViewById<TextView>(R.id.tv_badge_counter).visibility)

        // The menu lookup runs before the sections are read, so the server's menus are in place.
        menu(home, "Pulsa")
        val sections = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_parent_menu).items()
        assertEquals(listOf("Isi Ulang", "Tagihan"), sections.map { it.text(R.id.tv_title) })
        assertEquals(listOf("Pulsa", "Paket Data", "Pascabayar"),
            sections[0].findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_menu).items().map { it.text(R.id.tv_title) })

        // a menu the server marks inactive is not offered
        menu(home, "Pascabayar").click(R.id.lin_container)
        // The dialog shows the feature-not-available message. The home stays resumed, so no other
        // screen was opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.feature_not_available), dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
        assertTrue(home.isResumed)
    }
}
