/*
 * Loads paged video content from the data repository, turns each raw item into a display item off
 * the main thread, and publishes each page through a single live event. Search input is debounced,
 * and a new query resets paging before it reloads. Each request is stamped with the current
 * generation, so responses that arrive after a reset are dropped. The list of requested pages
 * keeps the same page from being fetched twice at once.
 */
package search_video

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.VideoContent
import id.co.lorridex.gitsutils.extensions.timeFromSecondFormatHM
import id.gits.gitsmvvmkotlin.main.video.ItemVideoContent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchVideoVm(val context: Application): BaseViewModel(context) {
    val updateVideoContent = SingleLiveEvent<List<ItemVideoContent>>()
    var notPaid = false
    var page = 1
    var searchFor = ""
    val requestedPages = arrayListOf<Int>()
    var more = false
    private var generation = 0
    fun searchProduct(search: String){
        // Repeating the current query does nothing, so the same search is not restarted.
        if(search == searchFor){
            return
        }
        searchFor = search
        launch {
            // Debounce: only reload if the query did not change during the delay
            delay(300)
            if(search != searchFor){
                return@launch
            }
            // Resetting first makes the next load fetch page 1 again and marks any request still
            // in flight as stale.
            reset()

            loadVideoContent()
        }
    }
    override fun startWork() {
        super.startWork()
        // The first load uses the current query, which is empty unless a search has already run.
        loadVideoContent()
    }
    fun reset(){
        requestedPages.clear()
        // Raising the generation makes callbacks from earlier requests ignore their results.
        generation++
        page = 1
        more = false
    }
    /**
     * A null list gives an empty result, and missing fields become 0 or an empty string. Each
     * premium flag is true only when its value is exactly 1.
     */
    suspend fun mapVideoContent(raw: List<VideoContent>?) : ArrayList<ItemVideoContent> {
        return withContext(Dispatchers.Default) {
            val datas = arrayListOf<ItemVideoContent>()
            raw?.forEach {
                datas.add(
                    ItemVideoContent(
                        id = it.id ?: 0,
                        title = it.title ?: "",
                        image = it.thumbnail ?: "",
                        sumModul = it.totalVideo ?: 0,
                        category = it.category ?: "",
                        duration = timeFromSecondFormatHM(it.totalTime ?: 0, "%d Jam %d Menit"),
                        isVideoPremium = it.showMaskingPremium ?: 0 == 1,
                        forSubscribe = it.isVideoPremium ?: 0 == 1,
                        catId = it.categoryId ?: 0
                    )
                )
            }
            datas
        }
    }

    fun loadVideoContent(category: String = "") {
        // For example, while page 1 is loading, a second call is skipped. After page 1 succeeds,
        // page moves to 2 and the next call can fetch it.
        if (!requestedPages.contains(page)) {
            requestedPages.add(page)
            val requestGeneration = generation
            dataRepository.getVideoContent(
                token = "",
                notpaid = notPaid,
                category = category,
                search = searchFor,
                showOnlyFreeVideo = false,
                page = page,
                perPage = 15,
                callback = object: DataSource.VideoContentCallback {
                    override fun onFailed(statusCode: Int, errorMessage: String?) {
                        // Freeing the page lets it be requested again, but only if no reset has
                        // happened since the request.
                        if (requestGeneration == generation) requestedPages.remove(page)
                        if (statusCode == 401) {
                            tokenExpire()
                        } else {
                            eventGlobalMessage.value = errorMessage
                        }
                    }

                    override fun onProgressVisibilty(showProgress: Boolean) {
                        eventShowProgress.value = showProgress
                    }

                    override fun onSuccess(
                        data: BasePaginationData<VideoContent>?,
                        code: Int,
                        message: String
                    ) {
                        launch {
                            val items = mapVideoContent(data?.listData)
                            // Mapping suspends, so a reset can happen during it; the check comes
                            // after mapping so stale items are never published.
                            if (requestGeneration != generation) return@launch
                            updateVideoContent.value = items
                            // A next-page URL means more pages exist, so the page counter moves
                            // forward. Without one, paging stops.
                            data?.nextPageUrl?.let {
                                more = true
                                page++
                            } ?: run { more = false }
                        }

                    }

                    override fun onFinish() {

                    }
                })
        }
    }
}
