/*
 * Replaces the view model's highlighted list with the data mapped as non-poster cards, then
 * signals observers.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.VideoDao
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelReloadVideosOnSuccessClosure1x1(
    private val viewModel: HomeViewModel,
    private val data: List<VideoDao>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.highlightedVideo.clear()
        viewModel.highlightedVideo.addAll(viewModel.mapSection(data, false))
        // The call comes after the list is refilled, so observers read the new cards.
        viewModel.notifyHighlightVideo.call()
    }
}
