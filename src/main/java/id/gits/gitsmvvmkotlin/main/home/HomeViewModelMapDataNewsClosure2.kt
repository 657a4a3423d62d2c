/*
 * Maps a nullable list of News into ItemNews rows, as a suspend function value whose
 * CoroutineScope is unused; null or empty input returns an empty list.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.ItemNews
import id.co.lorridex.gitsutils.data.model.News
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapDataNewsClosure2(
    private val newsList: List<News>?
) : suspend (CoroutineScope) -> ArrayList<ItemNews> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemNews>{
        val temp = arrayListOf<ItemNews>()
        if (newsList != null){
            if (newsList.isNotEmpty()){
                newsList.forEach {
                    // Unlike the other fields, id is passed without a default. The creation
                    // timestamp is reformatted from a date-time pattern to day, full month name
                    // and year, and a missing timestamp is passed on as an empty string. The
                    // others field is always empty.
                    val item = ItemNews(
                        id = it.id,
                        image = it.coverImage ?: "",
                        title = it.title ?: "",
                        date = dateFormatFromTimeString(it.createdAt ?: "","yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy", true),
                        others = "",
                        eventId = it.eventId ?: 0
                    )
                    temp.add(item)
                }
            }
        }
        return temp
    }
}
