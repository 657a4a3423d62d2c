/*
 * Holds a fetched list of last-watched videos and, when run as a suspend block, maps it through
 * the view model and stores the result in updateLastWatch.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.LastWatchedVideo
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelGetLastWatchOnSuccessClosure1x1(
    private val viewModel: HomeViewModel,
    private val data: List<LastWatchedVideo>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateLastWatch.value = viewModel.mapVideoLastw(data)
    }
}
