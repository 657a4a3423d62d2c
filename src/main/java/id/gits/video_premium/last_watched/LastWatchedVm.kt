/*
 * Loads the user's last-watched videos page by page and removes single entries, reporting results
 * to the view through single-shot live events. startWork triggers the first load. Each successful
 * load maps the raw videos to ItemLastWatch on a background dispatcher and posts them to
 * updateLastwatched. It then advances page only when the response carries a next page URL. reset
 * rewinds page and more so the next load starts again from page 1.
 */
package id.gits.video_premium.last_watched

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.ItemLastWatch
import id.co.lorridex.gitsutils.data.model.LastWatchedVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LastWatchedVm(val context: Application) : BaseViewModel(context) {
    /**
     * Stays false until a load sees a next page URL, and goes back to false on a page without one.
     */
    var more = false
    /**
     * Plain field that mirrors the remove request's progress flag; unlike isRequesting it is not
     * observable, only readable.
     */
    var removeRequesting = false
    val isRequesting = SingleLiveEvent<Boolean>()
    var page = 1
    val updateLastwatched = SingleLiveEvent<List<ItemLastWatch>>()
    /**
     * Starts at -1; nothing in this class changes it.
     */
    var posToRemove = -1
    val removeSuccess = SingleLiveEvent<Void>()

    override fun startWork() {
        super.startWork()
        loadLastwatched()
    }

    /**
     * Only rewinds the counters; the next loadLastwatched call fetches page 1.
     */
    fun reset() {
        page = 1
        more = false
    }

    /**
     * Success fires removeSuccess with no payload, so the listener gets no id of the removed item.
     * A 401 calls tokenExpire, and any other failure is dropped.
     */
    fun removeLastwatch(lwId: Int) {
        dataRepository.removeLastwatchItem("", lwId, object :
            BaseDataSource.GitsResponseCallback<Any> {
            override fun onSuccess(data: Any?, code: Int, message: String) {
                removeSuccess.call()
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                removeRequesting = showProgress

            }

            override fun onFinish() {

            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode == 401)
                    tokenExpire()
            }
        })
    }

    /**
     * Requests the current page, and a success with a next link increments page, so each later
     * call fetches the following page. Example: at page 1 with a next link, the list is posted,
     * more becomes true and page becomes 2.
     */
    fun loadLastwatched() {
        dataRepository.getLastWatchedVideos(
            "",
            page,
            object : BaseDataSource.GitsResponseCallback<BasePaginationData<LastWatchedVideo?>> {
                override fun onSuccess(
                    data: BasePaginationData<LastWatchedVideo?>?,
                    code: Int,
                    message: String
                ) {
                    // Mapping is a suspend call, so it runs in a launched coroutine; more and page
                    // change only after the mapped list is posted.
                    launch {
                        updateLastwatched.value = mapVideoLastw(data?.listData)
                        // a next page link means more items can be loaded
                        if (data?.nextPageUrl != null) {
                            more = true
                            page++
                        } else {
                            more = false
                        }

                    }

                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                    isRequesting.value = showProgress
                }

                override fun onFinish() {

                }

                // Any status other than 401 puts the error text, which may be null, on
                // eventGlobalMessage.
                override fun onFailed(statusCode: Int, errorMessage: String?) {

                    if (statusCode == 401)
                        tokenExpire()
                    else
                        eventGlobalMessage.value = errorMessage
                }

            })
    }

    /**
     * Runs on Dispatchers.Default and swaps each null field, or a whole null entry, for 0 or an
     * empty string, so a null entry still yields an item. A null list gives an empty list.
     */
    suspend fun mapVideoLastw(raw: MutableList<LastWatchedVideo?>?) =
        withContext(Dispatchers.Default) {
            val list = arrayListOf<ItemLastWatch>()
            raw?.forEach {
                list.add(
                    ItemLastWatch(
                        it?.id ?: 0,
                        it?.videoSeriesId ?: 0,
                        it?.title.orEmpty(),
                        it?.length ?: 0,
                        it?.lastSecond ?: 0,
                        it?.thumbnail.orEmpty(),
                        it?.activityId ?: 0
                    )
                )
            }
            return@withContext list
        }


}
