/*
 * Builds one VideoCategorized per category item, keeping the raw order. The label becomes the
 * name, or "" when it is null, and the videos are mapped through the view model's mapVideoContent.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.HomeVideoCategoriesItem
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapVideoCategorizedClosure2(
    private val raw: List<HomeVideoCategoriesItem>?,
    private val viewModel: HomeViewModel
) : suspend (CoroutineScope) -> ArrayList<VideoCategorized> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<VideoCategorized> {
        val _temp = arrayListOf<VideoCategorized>()
        // A null raw list skips the loop and gives an empty result. A null videoSeries is passed
        // on as an empty list.
        raw?.forEach {
            _temp.add(
                VideoCategorized(
                    name = it.label ?: "",
                    videoList = viewModel.mapVideoContent(it.videoSeries.orEmpty())
                )
            )
        }
        return _temp
    }
}
