/*
 * Maps VideoDao entries into ItemVideo cards in their list order. The isPoster flag picks poster
 * or highlight art and is copied into every card. A null or empty list yields an empty list.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.ItemVideo
import id.co.lorridex.gitsutils.data.model.VideoDao
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.timeFromSecondFormatHM
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapSectionClosure2(
    private val list: List<VideoDao>?,
    private val isPoster: Boolean
) : suspend (CoroutineScope) -> ArrayList<ItemVideo> {

    @Suppress("DEPRECATION")
    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemVideo> {
        val temp = arrayListOf<ItemVideo>()
        if (!list.isNullOrEmpty()) {
            list.forEach {
                // A price that is null, zero or negative shows "Gratis", and only a price above
                // 0.0 is formatted with convertToRupiah(false). A null duration becomes 0L before
                // timeFromSecondFormatHM applies the hours-and-minutes pattern. Each premium flag
                // is true only when its source field is exactly 1.
                temp.add(
                    ItemVideo(
                        id = it.id ?: 0,
                        thumbnail = if (isPoster) {
                            it.posterImage ?: ""
                        } else {
                            // A null image becomes "", so a card never holds a null thumbnail.
                            it.highlightImage ?: ""
                        },
                        title = it.title ?: "",
                        price = if ((it.price ?: 0.0) > 0.0) (it.price ?: 0.0).convertToRupiah(false)
                        else "Gratis",
                        duration = "${
                            (it.duration ?: 0L).timeFromSecondFormatHM(
                                pattern = "%d Jam %d Menit"
                            )
                        }",
                        isPoster = isPoster,
                        isVideoPremium = it.showMaskingPremium == 1,
                        forSubscribe = it.isVideoPremium == 1,
                        catId = it.categoryId ?: 0
                    )
                )
            }
        }
        return temp
    }
}
