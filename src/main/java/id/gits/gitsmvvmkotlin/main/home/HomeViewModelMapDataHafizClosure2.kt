/*
 * Builds ItemHafizh rows from a nullable list of Hafiz records, as a suspend function value that
 * ignores its CoroutineScope. The result is a new list, empty when the input is null or empty.
 * Absent ids become 0 and absent text an empty string.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.Hafiz
import id.co.lorridex.gitsutils.data.model.ItemHafizh
import id.co.lorridex.gitsutils.extensions.calculateProgressInPercent
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapDataHafizClosure2(
    private val hafizs: List<Hafiz>?
) : suspend (CoroutineScope) -> ArrayList<ItemHafizh> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemHafizh>{
        val temp = arrayListOf<ItemHafizh>()
        if (hafizs != null){
            if (hafizs.isNotEmpty()){
                hafizs.forEach {
                    // Progress and its label come from two calls with the same donation progress
                    // and target, each defaulting to 0.0; the label is that value with a percent
                    // sign added. The raw, nullable donationProgress goes to convertToRupiah
                    // unchanged.
                    temp.add(
                        ItemHafizh(
                            id = it.id ?: 0,
                            picture = it.avatar ?: "",
                            name = it.name ?: "",
                            panti = it.panti?.name ?: "",
                            progress = calculateProgressInPercent(
                                currentValue = it.donationProgress ?: 0.0,
                                totalValue = it.donationTarget ?: 0.0
                            ),
                            progressString = "${calculateProgressInPercent(
                                currentValue = it.donationProgress ?: 0.0,
                                totalValue = it.donationTarget ?: 0.0
                            )}%",
                            total = convertToRupiah(it.donationProgress, false)
                        )
                    )
                }
            }
        }
        return temp
    }
}
