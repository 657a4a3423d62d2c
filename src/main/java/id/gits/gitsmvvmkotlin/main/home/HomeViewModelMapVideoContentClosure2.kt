/*
 * Converts VideoSery entries to ItemVideoContent items in their list order, with null ids and
 * category ids set to 0 and null strings to "". A null list gives an empty result.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.VideoSery
import id.gits.gitsmvvmkotlin.main.video.ItemVideoContent
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapVideoContentClosure2(
    private val raw: List<VideoSery>?
) : suspend (CoroutineScope) -> ArrayList<ItemVideoContent> {

    @Suppress("DEPRECATION")
    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemVideoContent> {
        val _temp = arrayListOf<ItemVideoContent>()
        // Both premium flags are true only when their source equals 1, so null, 0 or 2 all give
        // false.
        raw?.forEach {
            _temp.add(
                ItemVideoContent(
                    id = it.id ?: 0,
                    title = it.title ?: "",
                    image = it.thumbnail ?: "",
                    isVideoPremium = it.showMaskingPremium == 1,
                    forSubscribe = it.isVideoPremium == 1,
                    catId = it.categoryId ?: 0
                )
            )
        }
        return _temp
    }
}
