/*
 * Suspend block that refills the view model's event list in place with the mapped fetched data,
 * then fires notifyEvent.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.EventHome
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelLoadContentOnSuccessClosure7x1(
    private val viewModel: HomeViewModel,
    private val data: List<EventHome>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val listEvents = viewModel.listEvents
        listEvents.clear()
        listEvents.addAll(viewModel.mapEvents(data))
        // Called last, so anything reacting to it finds listEvents already holding the new items.
        viewModel.notifyEvent.call()
    }
}
