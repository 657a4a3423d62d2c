/*
 * Tags a given Intent with two extras: intent-from-klinik set to true and transact_type set to
 * video_premium.
 */
package id.gits.video_premium.detail.payment

import android.content.Intent

internal object VideoPaymentFmVoucherActionClosure : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("intent-from-klinik", true)
        intent.putExtra("transact_type", "video_premium")
    }
}
