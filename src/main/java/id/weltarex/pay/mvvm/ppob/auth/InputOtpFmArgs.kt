/*
 * Writes the OTP flow type and PIN into a Bundle under fixed keys; usable wherever a (Bundle) ->
 * Unit is expected.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.os.Bundle

internal class InputOtpFmArgs(
    private val flowType: Int,
    private val pin: String
) : (Bundle) -> Unit {
    override fun invoke(withArgs: Bundle) {
        withArgs.putInt("args-otp-flow-type", flowType)
        withArgs.putString("args-pin", pin)
    }
}
