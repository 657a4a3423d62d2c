/*
 * Suspend block that maps fetched banners through the view model and hands the result to
 * updateHomeSliderContent with postValue instead of assigning value directly.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.Banner
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelLoadContentOnSuccessClosure1x1(
    private val viewModel: HomeViewModel,
    private val data: List<Banner>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateHomeSliderContent.postValue(viewModel.mapDataBanner(data))
    }
}
