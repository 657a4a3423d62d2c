/*
 * Suspend block that turns a fetched feature list into home menus, posts them to homeMenus, then
 * passes the same list to mapFeatures.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.Feature
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelLoadContentOnSuccessClosure9x1(
    private val viewModel: HomeViewModel,
    private val data: List<Feature>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.homeMenus.postValue(viewModel.mapMenus(data))
        viewModel.mapFeatures(data)
    }
}
