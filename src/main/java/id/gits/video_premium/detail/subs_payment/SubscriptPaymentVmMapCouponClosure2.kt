/*
 * Counts coupons that are vouchers matching the view model's type check, writing the tally to
 * countCoupon and returning whether any matched.
 */
package id.gits.video_premium.detail.subs_payment

import id.co.lorridex.gitsutils.data.model.MyCouponDao
import kotlinx.coroutines.CoroutineScope

/** Count coupons that are vouchers and pass checkIsAlignWithType. Updates vm.countCoupon. */
internal class SubscriptPaymentVmMapCouponClosure2(
    private val listCoupon: List<MyCouponDao>?,
    private val vm: SubscriptPaymentVm
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Reset first, so a null or empty list, or a repeat call, leaves zero and returns false.
        vm.countCoupon = 0
        if (listCoupon.isNullOrEmpty()) return vm.countCoupon > 0
        for (dao in listCoupon) {
            val coupon = dao.coupon ?: continue
            if (coupon.isVoucher == true && vm.checkIsAlignWithType(dao.coupon?.eventType)) {
                vm.countCoupon += 1
            }
        }
        return vm.countCoupon > 0
    }
}
