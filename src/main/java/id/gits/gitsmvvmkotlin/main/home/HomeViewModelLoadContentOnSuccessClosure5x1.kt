/*
 * Suspend block that refills the view model's news list in place with the mapped fetched data,
 * then fires notifyNews.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.News
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelLoadContentOnSuccessClosure5x1(
    private val viewModel: HomeViewModel,
    private val data: List<News>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val newsList = viewModel.newsList
        // Clearing first makes a repeated load replace the old news instead of duplicating it.
        newsList.clear()
        newsList.addAll(viewModel.mapDataNews(data))
        viewModel.notifyNews.call()
    }
}
