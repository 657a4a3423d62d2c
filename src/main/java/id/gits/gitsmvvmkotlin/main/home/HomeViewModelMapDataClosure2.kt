/*
 * Maps a nullable list of charities to ItemCharity rows for display, as a suspend function value
 * whose CoroutineScope argument goes unused. Null or empty input yields an empty list. Each item's
 * missing numbers become 0 or 0.0 and its missing text an empty string.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.Charity
import id.co.lorridex.gitsutils.data.model.ItemCharity
import id.co.lorridex.gitsutils.extensions.calculateProgressInPercent
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapDataClosure2(
    private val charities: List<Charity>?
) : suspend (CoroutineScope) -> ArrayList<ItemCharity> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemCharity> {
        val temp = arrayListOf<ItemCharity>()
        if (charities != null){
            if (charities.isNotEmpty()){
                charities.forEach {
                    // The percent is computed twice from the same progress and target, once as the
                    // number and once with a percent sign appended. Both calls replace missing
                    // values with 0.0, so a charity with no target passes a total of zero to
                    // calculateProgressInPercent. The raw donationProgress goes to convertToRupiah
                    // without a default.
                    temp.add(
                        ItemCharity(
                            id = it.id ?: 0,
                            picture = it.image ?: "",
                            name = it.title ?: "",
                            ket = it.organization?.name ?: "",
                            progress = calculateProgressInPercent(
                                currentValue = it.donationProgress ?: 0.0,
                                totalValue = it.donationTarget ?: 0.0
                            ),
                            progressString = "${calculateProgressInPercent(
                                currentValue = it.donationProgress ?: 0.0,
                                totalValue = it.donationTarget ?: 0.0
                            )}%",
                            total = convertToRupiah(it.donationProgress, false),
                            daysLeft = it.dayleft?.toInt() ?: 0
                        )
                    )
                }
            }
        }
        return temp
    }
}
