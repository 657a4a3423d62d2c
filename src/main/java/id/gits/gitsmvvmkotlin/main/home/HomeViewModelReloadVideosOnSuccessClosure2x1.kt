/*
 * Replaces the view model's poster list with the data mapped as poster cards, then signals
 * observers.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.VideoDao
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelReloadVideosOnSuccessClosure2x1(
    private val viewModel: HomeViewModel,
    private val data: List<VideoDao>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.posterVideo.clear()
        viewModel.posterVideo.addAll(viewModel.mapSection(data, true))
        // The call comes after addAll, so observers read the refilled list.
        viewModel.notifyPoster.call()
    }
}
