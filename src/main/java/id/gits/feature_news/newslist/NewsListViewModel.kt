/*
 * Fetches paged news for a list screen and passes results to the view through observable fields
 * and one-shot events. loadNews requests the page held in bPage with the keyword in bKeyword. On
 * success, mapData converts the raw items off the main thread and the result is sent through
 * updateListNews. bPage and more advance only when the response reports a next page, and reset
 * returns paging to the first page before loading again.
 */
package id.gits.feature_news.newslist

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.ItemNews
import id.co.lorridex.gitsutils.data.model.News
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsListViewModel(context: Application) : BaseViewModel(context) {

    /**
     * True while the last response reported a next page; reset and any response without a next
     * page URL set it back to false.
     */
    var more = false
    val newsList = ObservableArrayList<ItemNews>()
    val updateListNews = SingleLiveEvent<List<ItemNews>>()
    val notifyView = SingleLiveEvent<Void>()
    val moveToDetail = SingleLiveEvent<ItemNews>()
    val isRequesting = ObservableBoolean(false)
    val eventMessage = SingleLiveEvent<String>()

    /**
     * Page number sent with the next request; starts at 1 and rises by one after each response
     * that has a next page.
     */
    val bPage = ObservableInt(1)
    val notifySwiperefresh = SingleLiveEvent<Void>()
    var bKeyword = ObservableField<String>("")

    /**
     * Runs on Dispatchers.Default; a null or empty list gives an empty result, and missing cover
     * images and titles become empty strings.
     */
    suspend fun mapData(data : List<News>?): ArrayList<ItemNews> = withContext(
        Dispatchers.Default) {
        val listItem = arrayListOf<ItemNews>()
        if (!data.isNullOrEmpty()) {
            for (r in data) {
                val id = r.id

                val image: String? = r.coverImage ?: ""

                // Fall back to the creation date when the news has never been updated
                val timeString = r.updatedAt ?: r.createdAt ?: ""
                val time = timeString.dateFormatFromTimeString("yyyy-MM-dd HH:mm:ss",
                    "dd MMMM yyyy", true)

                val title: String = r.title ?: ""
                val others: String = ""
                listItem.add(
                    ItemNews(
                        id,
                        image ?: "",
                        title,
                        time,
                        others
                    )
                )
            }
        }
        return@withContext listItem
    }

    /**
     * Clears the shown list and the paging state before reloading, so the load started here
     * requests page 1 again.
     */
    fun reset() {
        newsList.clear()
        notifyView.call()
        isRequesting.set(false)
        bPage.set(1)
        more = false
        loadNews()
    }

    fun loadNews() {
       dataRepository.getNewsList("", bPage.get(), object : DataSource.GetNewsListCallback {
           override fun onSuccess(
               data: BasePaginationData<News>?,
               code: Int,
               message: String
           ) {
               launch {

                   // Only a first-page response clears newsList, so later pages do not discard
                   // what is already shown.
                   if(bPage.get() == 1) {
                       newsList.clear()
                   }

                   updateListNews.value =  mapData(data?.listData)

                   // For example, a page-1 response with a next page URL sets more to true and
                   // bPage to 2, so the next loadNews fetches page 2.
                   if (data?.nextPageUrl != null) {
                       more = true
                       bPage.set(bPage.get() + 1)
                   } else {
                       more = false
                   }


               }
           }

           override fun onFailed(statusCode: Int, errorMessage: String?) {
               // Status 401 goes to tokenExpire instead of showing the error message.
               if (statusCode == 401) {
                   tokenExpire()
               }else {
                   eventMessage.value = errorMessage
               }
           }

           override fun onFinish() {
               TODO("not implemented")
           }

           override fun onProgressVisibilty(showProgress: Boolean) {

               // The swipe-refresh event fires only when progress is hidden, which marks the end
               // of a request.
               if (!showProgress) {
                   notifySwiperefresh.call()
               }

               isRequesting.set(showProgress)
           }

       }, bKeyword.get() ?: "")
    }
}
