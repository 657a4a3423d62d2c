package id.gits.gitsmvvmkotlin.main.video

import id.co.lorridex.gitsutils.data.model.VideoContent
import id.co.lorridex.gitsutils.extensions.timeFromSecondFormatHM
import kotlinx.coroutines.CoroutineScope

/**
 * Maps nullable API items to list rows; a null list gives an empty result and null entries are
 * skipped.
 */
internal class VideoPremiumV2VmMapVideoContentClosure2(
        private val raw: List<VideoContent?>?
) : suspend (CoroutineScope) -> ArrayList<ItemVideoContent> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemVideoContent> = arrayListOf<ItemVideoContent>().apply {
        raw?.filterNotNull()?.forEach {
            this.add(
                    ItemVideoContent(
                            id = it.id ?: 0,
                            title = it.title ?: "",
                            image = it.thumbnail ?: "",
                            sumModul = it.totalVideo ?: 0,
                            category = it.category ?: "",
                            duration = timeFromSecondFormatHM(
                                    it.totalTime ?: 0, format = "%d Jam %d Menit"),
                            isVideoPremium = it.showMaskingPremium == 1,
                            forSubscribe = it.isVideoPremium == 1,
                            catId = it.categoryId ?: 0
                    )
            )
        }
    }
}
