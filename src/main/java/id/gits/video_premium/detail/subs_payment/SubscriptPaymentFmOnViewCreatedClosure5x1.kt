/*
 * Records the chosen ids into a Bundle, using 0 where nothing is chosen.
 */
package id.gits.video_premium.detail.subs_payment

import android.os.Bundle

// Fills the event bundle with the selected series, plan, coupon and payment method
internal class SubscriptPaymentFmOnViewCreatedClosure5x1(private val fm: SubscriptPaymentFm)  : (Bundle)->Unit{
    override fun invoke(bundle: Bundle) {
        with (bundle) {
            putInt("video_series_id", fm.viewModel.videoSeriesId)
            var planId = 0
            // The index is checked against the adapter's list but read from updatePackage; with
            // prevSelected -1 or out of range, or a null list, plan_id stays 0.
            if (fm.viewModel.prevSelected > -1 && fm.viewModel.prevSelected < fm.packageAdapter.mData.size)
                planId = fm.viewModel.updatePackage.value?.get(fm.viewModel.prevSelected)?.id?: 0
            putInt("plan_id", planId)
            putInt("coupon_id",fm.viewModel.voucherObj?.id?:0)
            putInt("payment_id", fm.viewModel.payMethodId)
        }
    }
}
