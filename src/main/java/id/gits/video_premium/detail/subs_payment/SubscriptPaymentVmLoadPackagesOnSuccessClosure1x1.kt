package id.gits.video_premium.detail.subs_payment

import id.co.lorridex.gitsutils.data.model.SubscriptionPackage
import kotlinx.coroutines.CoroutineScope

/** On success of package load, map the list and set it on the updatePackage event. */
internal class SubscriptPaymentVmLoadPackagesOnSuccessClosure1x1(
    private val vm: SubscriptPaymentVm,
    private val data: List<SubscriptionPackage>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs only on success. The mapped result replaces the current updatePackage value, even
        // when data is null.
        vm.updatePackage.value = vm.mapPackage(data)
    }
}
