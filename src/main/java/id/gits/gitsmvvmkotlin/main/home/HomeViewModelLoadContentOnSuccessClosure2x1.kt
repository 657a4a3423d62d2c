/*
 * Suspend block that maps a fetched FAQ list through the view model and assigns the result to
 * updateFaq's value.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.FaqDao
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelLoadContentOnSuccessClosure2x1(
    private val viewModel: HomeViewModel,
    private val data: List<FaqDao>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateFaq.value = viewModel.mapFaq(data)
    }
}
