/*
 * Converts last-watched records into ItemLastWatch entries in their list order. The length becomes
 * the duration and lastSecond becomes the lastWatch position. Every null number falls back to 0
 * and every null string to "", and a null list gives an empty result.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.ItemLastWatch
import id.co.lorridex.gitsutils.data.model.LastWatchedVideo
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapVideoLastwClosure2(
    private val raw: List<LastWatchedVideo>?
) : suspend (CoroutineScope) -> ArrayList<ItemLastWatch> {

    @Suppress("DEPRECATION")
    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemLastWatch> {
        val _temp = arrayListOf<ItemLastWatch>()
        raw?.forEach {
            _temp.add(
                ItemLastWatch(
                    id = it.id ?: 0,
                    seriesId = it.videoSeriesId ?: 0,
                    title = it.title ?: "",
                    duration = it.length ?: 0,
                    lastWatch = it.lastSecond ?: 0,
                    thumbnail = it.thumbnail ?: ""
                )
            )
        }
        return _temp
    }
}
