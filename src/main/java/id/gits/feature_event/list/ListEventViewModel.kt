/*
 * Loads event pages from the data repository and turns them into display items for an event list
 * screen. loadData asks for the page held in page, and on success the raw EventHome records are
 * mapped on a background dispatcher into ItemEvent values, which are published through
 * updateListEvents. The page and more fields advance only when the response carries a next page
 * URL. Progress and failures reach the view through isRequesting, notifySwiperefresh and
 * eventMessage. reset puts the paging state back to page 1 before loading, so it is the way to
 * start a fresh list.
 */
package id.gits.feature_event.list

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.EventHome
import id.co.lorridex.gitsutils.data.model.ItemEvent
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListEventViewModel(val context: Application) : BaseViewModel(context) {

    val events = arrayListOf<ItemEvent>()
    val itemOnClick = SingleLiveEvent<Int>()
    val updateListEvents = SingleLiveEvent<List<ItemEvent>>()
    val notifyView = SingleLiveEvent<Void>()
    val isRequesting = SingleLiveEvent<Boolean>()
    val eventMessage = SingleLiveEvent<String>()
    var page = 1
    var more = false
    var keyword = ""
    val notifySwiperefresh = SingleLiveEvent<Void>()
    @JvmName("eventsOf") fun getEvents() = events
    @JvmName("itemOnClickOf") fun getItemOnClick() = itemOnClick
    @JvmName("updateListEventsOf") fun getUpdateListEvents() = updateListEvents
    @JvmName("notifyViewOf") fun getNotifyView() = notifyView
    @JvmName("isRequestingOf") fun isRequesting() = isRequesting
    @JvmName("eventMessageOf") fun getEventMessage() = eventMessage
    @JvmName("pageOf") fun getPage() = page
    @JvmName("moreOf") fun getMore() = more
    @JvmName("notifySwiperefreshOf") fun getNotifySwiperefresh() = notifySwiperefresh

    /**
     * Runs on Dispatchers.Default and returns an empty list for a null or empty input. Missing
     * fields fall back to 0, "" or false, and the date is read with the yyyy-MM-dd pattern and
     * rewritten in the EEEE, dd MMMM yyyy pattern.
     */
    suspend fun mapEvents(list: List<EventHome>?): ArrayList<ItemEvent> = withContext(Dispatchers.Default) {
        val listEvent = arrayListOf<ItemEvent>()
        list?.let {
            if (it.isNotEmpty()) {
                val iterator = it.listIterator()

                while (iterator.hasNext()) {
                    val data = iterator.next()

                    val event = ItemEvent(
                        id = data.id ?: 0,
                        title = data.title ?: "",
                        date = (data.date ?: "").dateFormatFromTimeString("yyyy-MM-dd", "EEEE, dd MMMM yyyy", true),
                        banner = data.banner ?: "",
                        isOnline = data.isOnline ?: false
                    )

                    listEvent.add(event)
                }
            }
        }

        listEvent
    }

    fun loadData() {
        // The callbacks push their results into the LiveData fields and never return them, so the
        // view sees outcomes only by observing.
        getDataRepository().getEvents(page, object : DataSource.GetEventsCallback {
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessage.value = errorMessage
            }

            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
                // Each time progress is hidden, success or failure, the view is told to stop its
                // swipe-refresh indicator.
                if (!showProgress) notifySwiperefresh.call()
            }

            override fun onSuccess(data: BasePaginationData<EventHome>?, code: Int, message: String) {
                launch {
                    // Page 1 means a fresh load, so events held from earlier pages are dropped
                    // first.
                    if (page == 1) events.clear()

                    // Only this page's mapped batch is published, not the accumulated list, so the
                    // view receives one page per update.
                    updateListEvents.value = mapEvents(data?.listData)

                    // A non-null nextPageUrl means more pages exist, and page is bumped for the
                    // next call. After page 1 succeeds with a next URL, page becomes 2 and more
                    // becomes true. Without one, page stays put.
                    if (data?.nextPageUrl != null) {
                        more = true
                        page++
                    } else {
                        more = false
                    }
                }
            }
        })
    }

    /**
     * The order matters: page must be back at 1 before loadData, so that the success path treats
     * the response as a fresh list. notifyView lets the view redraw the emptied list first.
     */
    fun reset() {
        events.clear()
        notifyView.call()
        isRequesting.value = false
        page = 1
        more = false
        loadData()
    }

}
