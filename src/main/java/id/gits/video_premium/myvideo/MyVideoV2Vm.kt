/*
 * Fetches the user's video list and turns it into display items, either from the server page by
 * page or from locally stored videos when the repository does not report online. Searches are
 * debounced, reset the paging state and then call loadVideoContent. In online mode, page, more,
 * searchFor and requestedPages are shared between each request and its callback, so results for an
 * outdated query are dropped. Mapping runs on the Default dispatcher, and the result is posted
 * through updateVideoContent.
 */
package id.gits.video_premium.myvideo

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.MyVideoDao
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo
import id.co.lorridex.gitsutils.extensions.timeFromSecondFormatHM
import id.gits.gitsmvvmkotlin.main.video.ItemVideoContent
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyVideoV2Vm(val context: Application): BaseViewModel(context) {
    val updateVideoContent = SingleLiveEvent<List<ItemVideoContent>>()

    var page = 1
    var more = false
    var notPaid = false
    var searchFor = ""

    /**
     * Pages already requested. A page is added before the call is made so the same page is not
     * fetched twice, and it is removed again on failure so it can be retried.
     */
    val requestedPages = arrayListOf<Int>()

    /**
     * Starts pagination again from page 1, ahead of a new search.
     */
    fun reset(){
        requestedPages.clear()
        page = 1
        more = false
    }

    /**
     * Server data takes priority. Local videos are mapped only when data is null or empty, so
     * passing an empty list together with local videos yields the local list.
     */
    suspend fun mapDataVideo(data: List<MyVideoDao>?, dataLocal: List<LocalVideo>?) =
        withContext(Dispatchers.Default) {
            ArrayList<ItemVideoContent>().apply {
                if (data.isNullOrEmpty()) {
                    dataLocal?.forEach {
                        // The thumbnail is looked up in the images directory by the lowercased
                        // title with spaces turned into underscores, so "My Clip" becomes
                        // thumbnail_my_clip.jpg. An empty totalSection counts as "0" and a null
                        // one gives 0.
                        add(
                            ItemVideoContent(
                                id = it.id,
                                title = it.title,
                                image = File(
                                    getSystemDir(false),
                                    "thumbnail_" + it.title.lowercase(Locale.getDefault()).replace(" ", "_") + ".jpg"
                                ),
                                sumModul = it.totalSection?.ifEmpty { "0" }?.toInt() ?: 0,
                                category = it.category,
                                duration = it.duration
                            )
                        )
                    }
                } else {
                    data.forEach {
                        // Entries without a videoSeries are skipped.
                        if (it.videoSeries == null) return@forEach
                        it.videoSeries?.apply {
                            // Missing fields default to 0 or "", and totalTime in seconds is
                            // formatted with the hour/minute pattern.
                            add(
                                ItemVideoContent(
                                    id = id ?: 0,
                                    title = title ?: "",
                                    image = thumbnail ?: "",
                                    sumModul = totalVideo ?: 0,
                                    category = category ?: "",
                                    duration = (totalTime ?: 0L).timeFromSecondFormatHM("%d Jam %d Menit"),
                                )
                            )
                        }
                    }
                }
            }
        }

    /**
     * Returns the videos or images folder under filesDir, creating it first if needed.
     */
    fun getSystemDir(isVideo: Boolean = true): File {
        val path = context.filesDir
        val file = when(isVideo) {
            true -> File(path, "videos")
            else -> File(path, "images")
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * A repeated query is ignored. Otherwise the search waits 300 ms, and only the latest query
     * goes on to load.
     */
    fun searchProduct(search: String) {
        if (search == searchFor) return
        searchFor = search
        launch {
            // Debounce: only search if the query hasn't changed in the meantime
            delay(300)
            if (search != searchFor) return@launch
            reset()
            loadVideoContent()
        }
    }

    override fun startWork() {
        super.startWork()
        loadVideoContent()
    }

    fun loadVideoContent(category: String = "") {
        if(dataRepository.isOnline() == 1) {//online
            if (!requestedPages.contains(page)) {
                requestedPages.add(page)
                // The page and query are captured so the callback can tell whether the search has
                // changed while the request was running.
                val requestedPage = page
                val query = searchFor
                dataRepository.getMyVideo(
                    "",
                    searchFor,
                    page,
                    object : DataSource.GetMyVideoCallback {
                        override fun onSuccess(
                            data: BasePaginationData<MyVideoDao>?,
                            code: Int,
                            message: String
                        ) {
                            launch {
                                val items = mapDataVideo(data?.listData, null)
                                // Results for an outdated query are discarded.
                                if (query != searchFor) return@launch
                                updateVideoContent.value = items
                                // A non-null nextPageUrl means more pages exist. The page advances
                                // only after a success, so the next call asks for the following
                                // page.
                                if (data?.nextPageUrl != null) {
                                    more = true
                                    page += 1
                                } else more = false
                            }
                        }

                        override fun onFailed(statusCode: Int, errorMessage: String?) {
                            // The page is released only for the current query, because a new
                            // search has already reset the list.
                            if (query == searchFor) requestedPages.remove(requestedPage)
                            if (statusCode == 401) {
                                tokenExpire()
                            } else {
                                eventGlobalMessage.value = errorMessage
                            }
                        }

                        override fun onFinish() {

                        }

                        override fun onProgressVisibilty(showProgress: Boolean) {
                            eventShowProgress.value = showProgress
                        }
                    })
            } else {
                // Re-posts the current value so observers still get an update when this page was
                // already requested.
                updateVideoContent.value = updateVideoContent.value
            }
        }else{
            dataRepository.getMyLocalVideo(searchFor,object: DataSource.GetMyLocalVideoCallback{
                override fun onSuccess(data: List<LocalVideo>?, code: Int, message: String) {
                    launch {
                        // The local source returns its full list at once, so paging is switched
                        // off and page goes back to 1.
                        updateVideoContent.value = mapDataVideo(null, data)
                        more = false
                        page = 1
                    }
                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    eventGlobalMessage.value = errorMessage
                }

                override fun onFinish() {}

                override fun onProgressVisibilty(showProgress: Boolean) {
                    eventShowProgress.value = showProgress
                }

            })
        }
    }
}
