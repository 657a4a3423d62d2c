/*
 * Checks the PIN pad: a confirmation that differs from the new PIN, a wrong login PIN, and the
 * backspace and clear-all keys. typed() reads the digits straight from the view model's pin event
 * rather than from views. special() clicks the pad key whose label matches the given word.
 */
package id.weltarex.pay.mvvm.ppob

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import id.weltarex.pay.R
import id.weltarex.pay.mvvm.PpobTestSupport
import id.weltarex.pay.mvvm.ppob.auth.ConfirmPinFm
import id.weltarex.pay.mvvm.ppob.auth.InputPinFm
import id.weltarex.pay.mvvm.ppob.auth.PpobAuthActivity
import id.weltarex.pay.mvvm.ppob.auth.PpobRegisterFm
import id.weltarex.pay.mvvm.ppob.main.PpobHomeFm
import id.weltarex.pay.mvvm.ppob.main.setting.ProfileSettingFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The PIN rules: a confirmation must match, a wrong PIN is refused and the pad clears, backspace and clear-all. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class PinRulesTest : PpobTestSupport() {

    /**
     * Null entries are empty slots, so a pad with 1, 2 and 3 typed reads as 123.
     */
    private fun ConfirmPinFm.typed() = myVm.pinEvent.value!!.filterNotNull().joinToString("")

    private fun ConfirmPinFm.message() = requireView().findViewById<TextView>(R.id.tv_desc_title)

    private fun loginPad(): Pair<PpobAuthActivity, ConfirmPinFm> {
        // The auth activity starts directly, without the splash.
        val auth = start(PpobAuthActivity::class.java)
        val register = waitForScreen<PpobRegisterFm>(auth).requireView()
        register.type(R.id.edt_phone, phone)
        register.click(R.id.btn_submit)
        return auth to waitForScreen(auth)
    }

    private fun special(screen: ConfirmPinFm, word: String) =
        assertTrue(screen.requireView().findViewById<RecyclerView>(R.id.recycler_pad).items()
            .single { it.findViewById<TextView>(R.id.tv_pad).text.toString() == word }
            .findViewById<View>(R.id.imgv_special_pad).performClick())

    @Test
    fun aConfirmationThatDiffersIsRefusedAndThePadClears() {
        loggedIn()
        val main = openPpob()
        waitForScreen<PpobHomeFm>(main).requireView().click(R.id.lin_profile)
        waitForScreen<ProfileSettingFm>(main).requireView().click(R.id.lin_forgot_pin)
        pinPad(waitForScreen<InputPinFm>(main), "111111")
        val confirm = waitForScreen<ConfirmPinFm>(main)
        pinPad(confirm, "222222")

        assertEquals(app.getString(R.string.confirm_pin_invalid), confirm.message().text.toString())
        // The refusal is shown in red. After 1.6 seconds the pad empties and the normal confirm
        // message returns, still on the confirm screen.
        assertEquals(ContextCompat.getColor(app, R.color.colorFF0000), confirm.message().currentTextColor)
        idle(1600)
        assertEquals("", confirm.typed())
        assertEquals(app.getString(R.string.confirm_your_pin), confirm.message().text.toString())
        assertTrue(current(main) is ConfirmPinFm)
    }

    @Test
    fun aWrongLoginPinIsRefusedThenTheRightOneLogsIn() {
        val (auth, login) = loginPad()
        pinPad(login, "000000")
        waitFor("refused") { login.message().text.toString() == app.getString(R.string.pin_invalid) }
        // A wrong PIN keeps the auth activity open, and the pad clears after the same delay.
        assertFalse(auth.isFinishing)
        idle(1600)
        assertEquals("", login.typed())
        pinPad(login, "123456")
        waitFor("logged in") { auth.isFinishing }
    }

    @Test
    fun backspaceErasesTheLastDigitAndClearErasesAll() {
        val (_, login) = loginPad()
        pinPad(login, "123")
        special(login, "Hapus")
        assertEquals("12", login.typed())
        special(login, "Hapus Semua")
        assertEquals("", login.typed())
        // Seven digits typed leave six, so the pad stops at six.
        pinPad(login, "1234567")
        assertEquals("123456".length, login.typed().length)
    }
}
