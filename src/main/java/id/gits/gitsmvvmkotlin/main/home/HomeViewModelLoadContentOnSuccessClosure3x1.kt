/*
 * Suspend block that replaces the contents of the view model's charity list with the mapped
 * fetched data, then fires notifyCharity.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.Charity
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelLoadContentOnSuccessClosure3x1(
    private val viewModel: HomeViewModel,
    private val data: List<Charity>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val charityList = viewModel.charityList
        // Clearing first makes each run replace the earlier items rather than append to them.
        charityList.clear()
        charityList.addAll(viewModel.mapData(data))
        viewModel.notifyCharity.call()
    }
}
