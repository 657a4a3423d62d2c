/*
 * Suspend block that swaps the view model's hafizh list for the mapped fetched data, then fires
 * notifyHafiz.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.Hafiz
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelLoadContentOnSuccessClosure4x1(
    private val viewModel: HomeViewModel,
    private val data: List<Hafiz>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val hafizhList = viewModel.hafizhList
        hafizhList.clear()
        hafizhList.addAll(viewModel.mapDataHafiz(data))
        // Fired only after the list is refilled, so anything reacting to it sees the complete new
        // contents.
        viewModel.notifyHafiz.call()
    }
}
