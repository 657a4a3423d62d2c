/*
 * Turns subscription packages into ItemPackage rows, marking the one whose id equals the view
 * model's lastPlanId as selected and recording its index in prevSelected.
 */
package id.gits.video_premium.detail.subs_payment

import id.co.lorridex.gitsutils.data.model.ItemPackage
import id.co.lorridex.gitsutils.data.model.SubscriptionPackage
import kotlinx.coroutines.CoroutineScope

/** Map list of SubscriptionPackage to ArrayList of ItemPackage, selecting the one matching lastPlanId. */
internal class SubscriptPaymentVmMapPackageClosure2(
    private val data: List<SubscriptionPackage>?,
    private val vm: SubscriptPaymentVm
) : suspend (CoroutineScope) -> ArrayList<ItemPackage> {
    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemPackage> {
        val list = ArrayList<ItemPackage>()
        if (data.isNullOrEmpty()) return list
        data.forEachIndexed { index, subs ->
            val id = subs.id ?: 0
            val name = subs.name.orEmpty()
            val desc = subs.description.orEmpty()
            val price = subs.price ?: 0
            // A lastPlanId of zero or less selects nothing, and a null package id counts as 0, so
            // it never matches.
            val isSelected = vm.lastPlanId > 0 && vm.lastPlanId == (subs.id ?: 0)
            // prevSelected is left untouched when nothing matches, and with duplicate ids the last
            // match wins.
            if (isSelected) vm.prevSelected = index
            list.add(ItemPackage(id, name, desc, price.toLong(), isSelected, true))
        }
        return list
    }
}
