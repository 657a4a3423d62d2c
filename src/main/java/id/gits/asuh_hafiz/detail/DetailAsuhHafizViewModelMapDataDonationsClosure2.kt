/*
 * A suspend function object that turns a nullable list of Donation records into a new ArrayList of
 * ItemHistoryDonasi display rows. For each donation, a missing avatar or name becomes an empty
 * string and the amount is formatted with convertToRupiah(false). The createdAt timestamp is
 * parsed twice with the same input pattern: once for a date part and once for a time part, joined
 * by " pukul ". The CoroutineScope argument is never read.
 */
package id.gits.asuh_hafiz.detail

import id.co.lorridex.gitsutils.data.model.Donation
import id.co.lorridex.gitsutils.data.model.ItemHistoryDonasi
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import kotlinx.coroutines.CoroutineScope

internal class DetailAsuhHafizViewModelMapDataDonationsClosure2(
    private val oldList: List<Donation>?
) : suspend (CoroutineScope) -> java.util.ArrayList<ItemHistoryDonasi> {

    override suspend fun invoke(scope: CoroutineScope): java.util.ArrayList<ItemHistoryDonasi> {
        val list: java.util.ArrayList<ItemHistoryDonasi> = java.util.ArrayList()

        // A null or empty input returns an empty list instead of failing.
        if (!oldList.isNullOrEmpty()) {
            for (x in oldList) {

                // For example, createdAt "2021-03-05 14:30:00" becomes "05 <month name> 2021 pukul
                // 14:30". A null createdAt is passed to the formatter as an empty string.
                val item =
                    ItemHistoryDonasi(
                        donatorImage = x.avatar ?: "",
                        donatorName = x.name ?: "",
                        amount = x.amount.convertToRupiah(false),
                        date = "${
                            (x.createdAt ?: "").dateFormatFromTimeString(
                                "yyyy-MM-dd HH:mm:ss",
                                "dd MMMM yyyy",
                                true
                            )
                        } pukul ${
                            (x.createdAt ?: "").dateFormatFromTimeString(
                                "yyyy-MM-dd HH:mm:ss",
                                "HH:mm",
                                true
                            )
                        }"
                    )

                list.add(item)
            }
        }

        return list
    }
}
