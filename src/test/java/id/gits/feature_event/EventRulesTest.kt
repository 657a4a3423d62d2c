/*
 * Checks three rules the event screens rest on. InfaqEventVm.validateFields must bound the amount,
 * with the minimum set directly on the view model. EventActivity must show the right fragment for
 * each "event-page-type" extra. Registering must show the login dialog, not the option sheet, when
 * no one is signed in.
 */
package id.gits.feature_event

import android.content.Intent
import id.gits.feature_event.infaq_event.InfaqEventVm
import id.gits.feature_event.list.ListEventFragment
import id.gits.feature_event.ticket.TicketFragment
import id.gits.gitsmvvmkotlin.ShellTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the event jobs rest on: the infaq amount and which screen each event page type opens. */
@RunWith(RobolectricTestRunner::class)
class EventRulesTest : ShellTestSupport() {

    @Test
    fun theInfaqAmountMustBeSetAtMostTenMillionAndAtLeastTheEventsMinimum() {
        // The event's minimum is set to 25000 directly, so no event has to be loaded.
        val vm = InfaqEventVm(app).apply { minimumNominal = 25000.0 }
        // Each case checks the boolean and, where refused, the warning text. "0" counts as empty.
        // "10000001" is one over the 10,000,000 cap, and "24999" is one under the 25000 minimum.
        // 25000 and 10000000 are accepted, and a valid value clears the warning to "".
        assertFalse(vm.validateFields("0"))
        assertEquals("Nominal tidak boleh kosong", vm.tvNominalWarn.value)
        assertFalse(vm.validateFields("10000001"))
        assertEquals("Maksimum transfer Rp10,000,000", vm.tvNominalWarn.value)
        assertFalse(vm.validateFields("24999"))
        assertEquals("Minimum infaq Rp25.000", vm.tvNominalWarn.value)
        assertTrue(vm.validateFields("25000"))
        assertTrue(vm.validateFields("10000000"))
        assertEquals("", vm.tvNominalWarn.value)
    }

    @Test
    fun theEventPageTypeChoosesTheScreen() {
        // Starts a fresh activity for each intent and returns whatever fragment sits in
        // frame_container once the looper has idled.
        fun screen(intent: Intent) = start(EventActivity::class.java, intent).let {
            idle()
            it.supportFragmentManager.findFragmentById(R.id.frame_container)
        }
        val base = Intent(app, EventActivity::class.java)
        // With no "event-page-type" extra, the screen must be the same EventFragment that type 1
        // shows.
        assertTrue(screen(Intent(base)) is EventFragment)
        assertTrue(screen(Intent(base).putExtra("event-page-type", 1).putExtra("event-id-intent", 1)) is EventFragment)
        assertTrue(screen(Intent(base).putExtra("event-page-type", 2).putExtra("extra-participant-id", 1)) is TicketFragment)
        assertTrue(screen(Intent(base).putExtra("event-page-type", 3)) is ListEventFragment)
    }

    @Test
    fun registeringNeedsASignedInUser() {
        // signIn() is never called in this test, so registering happens without a signed-in user.
        val activity = start(EventActivity::class.java, Intent(app, EventActivity::class.java).putExtra("event-id-intent", 1))
        val button = activity.findViewById<android.widget.Button>(R.id.btn_regist)
        // The button reading "Daftar" marks that event 1 has loaded.
        waitUntil("the event") { button.text.toString() == "Daftar" }
        button.performClick()
        assertTrue(activity.loginValidationDialog!!.isShowing)
        // fragmentTag returns null when no fragment has that tag, so the option sheet must not
        // have been added.
        assertTrue(fragmentTag(activity, "FeatureOptionSheetFm") == null)
    }
}
