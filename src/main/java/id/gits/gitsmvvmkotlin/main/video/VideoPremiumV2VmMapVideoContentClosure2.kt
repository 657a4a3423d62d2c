package id.gits.gitsmvvmkotlin.main.video

import id.co.lorridex.gitsutils.data.model.VideoContent
import id.co.lorridex.gitsutils.extensions.timeFromSecondFormatHM
import kotlinx.coroutines.CoroutineScope

internal class VideoPremiumV2VmMapVideoContentClosure2(
        private val raw: List<VideoContent>?
) : suspend (CoroutineScope) -> ArrayList<ItemVideoContent> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemVideoContent> = arrayListOf<ItemVideoContent>().apply {
        raw?.forEach {
            this.add(
                    ItemVideoContent(
                            id = it.id ?: 0,
                            title = it.title ?: "",
                            thumbnail = it.thumbnail ?: "",
                            totalVideo = it.totalVideo ?: 0,
                            category = it.category ?: "",
                            totalTime = timeFromSecondFormatHM(
                                    it.totalTime ?: 0, format = "%d Jam %d Menit"),
                            use_premium = it.showMaskingPremium == 1,
                            is_video_premium = it.isVideoPremium == 1,
                            categoryId = it.categoryId ?: 0
                    )
            )
        }
    }
}
