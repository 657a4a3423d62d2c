/*
 * Loads one news item and its share content through dataRepository callbacks, and exposes the
 * results as observable fields and single-delivery events for NewsDetailFragment. newsId must be
 * set before start() or requestContentShare(), because both requests send it. The detail load
 * reports progress through isRequesting, and the share request reports it through shareRequesting.
 * Failures go to eventGlobalMessage, except a 401 on the detail load, which calls tokenExpire
 * instead.
 */
package id.gits.feature_news.newsdetail

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.GetShareContent
import id.co.lorridex.gitsutils.data.model.News
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString

class NewsDetailViewModel(context: Application) : BaseViewModel(context) {

    /**
     * Stays 0 if the fragment finds no id argument, and 0 is then sent as is.
     */
    var newsId: Int = 0;
    var newsTitle: String = ""

    val isRequesting: ObservableBoolean = ObservableBoolean(false)

    val bTitle: ObservableField<String> = ObservableField()

    /**
     * A SingleLiveEvent, so each content string is handed to an observer once rather than replayed
     * after the view is recreated.
     */
    val bContent: SingleLiveEvent<String> = SingleLiveEvent()

    val bDate: ObservableField<String> = ObservableField()

    val loadImage: SingleLiveEvent<Any> = SingleLiveEvent()

    val isContainVideo: SingleLiveEvent<News> = SingleLiveEvent()

    var videoUrl = ""

    val contentShare = SingleLiveEvent<GetShareContent>()
    val shareRequesting = SingleLiveEvent<Boolean>()

    private fun loadDetailNews() {
        dataRepository.getNewsDetail("", newsId, object : DataSource.GetNewsDetailCallback {
            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.set(showProgress)
            }

            override fun onSuccess(data: News?, code: Int, message: String) {
                // A null result posts no events and leaves the fields unchanged.
                data?.let {
                    // The whole News object is posted, so the observer decides from it whether
                    // video is present.
                    isContainVideo.value = it

                    loadImage.value = it.coverImage

                    // A null createdAt becomes an empty string, so the formatter always gets a
                    // String.
                    bDate.set("${it.createdAt ?: ""}".dateFormatFromTimeString("yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy", true))

                    bTitle.set(it.title)

                    bContent.value = it.content
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // An expired session is routed to tokenExpire, so the user sees no error snackbar
                // for it.
                if (statusCode == 401) {
                    tokenExpire()
                } else {
                    eventGlobalMessage.value = errorMessage
                }
            }

            override fun onFinish() {

            }
        })
    }

    fun requestContentShare() {
        // Progress goes to shareRequesting, not isRequesting, so the fragment shows its loader
        // dialog rather than the page progress state.
        dataRepository.getContentShare("NEWS", newsId, object : DataSource.GetContentShareCallback{
            override fun onSuccess(data: GetShareContent?, code: Int, message: String) {
                // The data may be null; the fragment's observer ignores a null value.
                contentShare.value = data
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                shareRequesting.value = showProgress
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            override fun onFinish() {

            }
        })
    }

    fun start() {
        loadDetailNews()
    }

}
