/*
 * Writes the PIN flow type into a fragment's arguments bundle when applied.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.os.Bundle

internal class ConfirmPinFmNewInstanceArgs(private val flowType: Int) : (Bundle) -> Unit {
    override fun invoke(withArgs: Bundle) {
        withArgs.putInt("args-pin-flow-type", flowType)
    }
}
