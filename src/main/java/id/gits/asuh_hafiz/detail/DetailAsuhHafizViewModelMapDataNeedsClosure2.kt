package id.gits.asuh_hafiz.detail

import id.co.lorridex.gitsutils.data.model.HafizNeeds
import id.co.lorridex.gitsutils.data.model.ItemHafizNeeds
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import kotlinx.coroutines.CoroutineScope

/**
 * Maps needs into rows and always ends with a "Total" row, even when the list is null or empty.
 */
internal class DetailAsuhHafizViewModelMapDataNeedsClosure2(
    private val oldList: List<HafizNeeds>?,
    private val totalNeed: String
) : suspend (CoroutineScope) -> ArrayList<ItemHafizNeeds> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemHafizNeeds> {
        val list: java.util.ArrayList<ItemHafizNeeds> = java.util.ArrayList()

        if (!oldList.isNullOrEmpty()) {
            for (x in oldList) {
                val item =
                    ItemHafizNeeds(
                        header = false,
                        name = x.name ?: "",
                        cost = x.cost.convertToRupiah(false),
                    )

                list.add(item)
            }
        }

        // Closing row with the overall total
        list.add(
            ItemHafizNeeds(
                header = true,
                name = "Total",
                cost = totalNeed.toDouble().convertToRupiah(false)
            )
        )

        return list
    }
}
