/*
 * Fetches video categories and highlight videos from the data repository when work starts, maps
 * each result into UI items on a background dispatcher, and posts them through single-fire events.
 * Video content is fetched on demand, 15 items per page. Its page and more fields move on only
 * after a successful response. Call reset before loading a fresh list so paging starts again at
 * page 1.
 */
package id.gits.gitsmvvmkotlin.main.video

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.HighlightVideo
import id.co.lorridex.gitsutils.data.model.VideoCategoryDao
import id.co.lorridex.gitsutils.data.model.VideoContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPremiumV2Vm(val context: Application) : BaseViewModel(context) {

    val highlightRequesting = SingleLiveEvent<Boolean>()
    val updateHighlightVideo = SingleLiveEvent<List<ItemHighlight>>()
    val updateVideoCategories = SingleLiveEvent<List<ItemFilter>>()
    val updateVideoContent = SingleLiveEvent<List<ItemVideoContent>>()
    val eventItemClick = SingleLiveEvent<Array<Any>>()
    val selectedFilter = SingleLiveEvent<Int>()

    // main state
    var catRequesting = false
    /**
     * Page number sent with the next content request. It starts at 1 and goes up by one only when
     * a response carries a nextPageUrl.
     */
    var page = 1
    /**
     * True when the last content response reported a further page, false after reset or on the
     * last page.
     */
    var more = false
    /**
     * Passed unchanged as the second argument of every getVideoContent call.
     */
    var notPaid = false
    var prevSelected = 0

    override fun startWork() {
        super.startWork()
        loadVideoCategories()
        loadHighlightVideos()
    }

    // reset page
    fun reset() {
        page = 1
        more = false
    }
    /**
     * Runs on Dispatchers.Default. A null list gives an empty result, null fields become 0 or "",
     * and an item counts as premium only when videoPremium equals 1.
     */
    suspend fun mapHighlight(raw: List<HighlightVideo>?): ArrayList<ItemHighlight> = withContext(Dispatchers.Default) {
        val items = ArrayList<ItemHighlight>()
        raw?.forEach {
            items.add(ItemHighlight(it.id ?: 0, it.highlightImage ?: "", (it.videoPremium ?: 0)==1, it.categoryId ?: 0))
        }
        return@withContext items
    }
    suspend fun mapFilter(raw: List<VideoCategoryDao>?): ArrayList<ItemFilter> = withContext(Dispatchers.Default) {
        val items = ArrayList<ItemFilter>()
        raw?.forEach {
            items.add(ItemFilter(it.id ?: 0, it.label ?: "", false, it.label ?: ""))
        }
        //custom category
        items.add(0, ItemFilter(0, "GRATIS", false, ""))
        // Two fixed entries are put in front, both with id 0: "GRATIS" at index 0 and "Semua" at
        // index 1, which is the only one selected. For example, three server categories give five
        // items, with the server ones at indexes 2 to 4, all unselected.
        items.add(1, ItemFilter(0, "Semua", true, ""))
        return@withContext items
    }
    /**
     * The mapping work is done by VideoPremiumV2VmMapVideoContentClosure2 on Dispatchers.Default.
     */
    suspend fun mapVideoContent(raw: List<VideoContent?>?): ArrayList<ItemVideoContent> =
        withContext(Dispatchers.Default, VideoPremiumV2VmMapVideoContentClosure2(raw))

    // region load video category
    fun loadVideoCategories() {
        getDataRepository().getVideoCategories(object: DataSource.CategoryVideoCallback {
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                // Kept in a plain field, so nothing observes category progress, unlike highlight
                // and content progress.
                catRequesting = showProgress
            }

            override fun onSuccess(data: List<VideoCategoryDao>?, code: Int, message: String) {
                // Mapping suspends, so it runs inside a coroutine, and the event is set only after
                // mapping returns.
                launch {
                    updateVideoCategories.value = mapFilter(data)
                }

            }

            override fun onFinish() {}
        })
    }
    // endregion

    // region load highlight video
    fun loadHighlightVideos() {
        getDataRepository().getHighlightVideo(false, object : DataSource.HighlightVideoCallback {
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                highlightRequesting.value = showProgress
            }

            override fun onSuccess(data: List<HighlightVideo>?, code: Int, message: String) {
                launch {
                    updateHighlightVideo.value = mapHighlight(data)
                }
            }

            override fun onFinish() {}
        })
    }
    // endregion

    // region load video content
    fun loadVideoContent(category: String,  allFree: Boolean = false) {
        // The first and fourth arguments are empty strings, and 15 is the page size.
        getDataRepository().getVideoContent("", notPaid, category, "", allFree, page, 15, object : DataSource.VideoContentCallback {
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 401 status triggers tokenExpire instead of showing the error message.
                if (statusCode == 401) {
                    tokenExpire()
                } else
                    eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                eventShowProgress.value = showProgress
            }

            override fun onSuccess(data: BasePaginationData<VideoContent>?, code: Int, message: String) {
                launch {
                    updateVideoContent.value = mapVideoContent(data?.listData)
                    // The list is posted before paging changes. For example, a page 1 response
                    // with a nextPageUrl sets more to true and page to 2, so the next call asks
                    // for page 2.
                    if (data?.nextPageUrl != null) {
                        more = true
                        page++
                    } else {
                        more = false
                    }
                }
            }

            override fun onFinish() {}
        })
    }
    // endregion

}
