/*
 * Converts a nullable list of home events into ItemEvent rows for display, as a suspend function
 * value whose CoroutineScope goes unused. A null or empty list gives an empty result. Missing ids
 * become 0, missing text an empty string and a missing online flag false.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.EventHome
import id.co.lorridex.gitsutils.data.model.ItemEvent
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapEventsClosure2(
    private val events: List<EventHome>?
) : suspend (CoroutineScope) -> ArrayList<ItemEvent> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemEvent> {
        val tempEvent = arrayListOf<ItemEvent>()

        if (events != null){
            if (events.isNotEmpty()){
                events.forEach {
                    // The event date arrives as a plain date and is reformatted to add the weekday
                    // and full month name. A missing date goes in as an empty string.
                    val event = ItemEvent(
                        id = it.id ?: 0,
                        title = it.title ?: "",
                        date = dateFormatFromTimeString(
                            time = it.date ?: "",
                            formatInput = "yyyy-MM-dd",
                            formatOutput = "EEEE, dd MMMM yyyy",
                            true
                        ),
                        banner = it.banner ?: "",
                        isOnline = it.isOnline ?: false
                    )
                    tempEvent.add(event)
                }
            }
        }
        return tempEvent
    }
}
