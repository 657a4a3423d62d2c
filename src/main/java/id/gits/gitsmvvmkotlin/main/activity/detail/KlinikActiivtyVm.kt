/*
 * Loads one klinik activity's detail and its share content, publishing each result once through
 * SingleLiveEvent fields that the detail screen observes. setActivityId must run before startWork
 * or requestContentShare, since both requests send activityId.
 */
package id.gits.gitsmvvmkotlin.main.activity.detail

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.GetShareContent
import id.co.lorridex.gitsutils.data.model.KlinikDetail

class KlinikActiivtyVm(val context: Application) : BaseViewModel(context) {

    /**
     * The id sent by both requests; it is 0 until setActivityId is called.
     */
    private var activityId = 0
    val loadSuccess = SingleLiveEvent<KlinikDetail?>()
    val contentShare = SingleLiveEvent<GetShareContent>()
    val shareRequesting = SingleLiveEvent<Boolean>()

    fun setActivityId(id: Int) {
        activityId = id
    }

    override fun startWork() {
        super.startWork()
        dataRepository.getKlinikDetail("", activityId, object : DataSource.GetKlinikDetailCallback {
            override fun onSuccess(data: KlinikDetail?, code: Int, message: String) {
                loadSuccess.value = data
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 401 status ends the session through tokenExpire. Any other status shows
                // errorMessage, which may be null.
                if (statusCode == 401) tokenExpire() else eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                eventShowProgress.value = showProgress
            }

            override fun onFinish() {
            }
        })
    }

    fun requestContentShare() {
        dataRepository.getContentShare("FATIHAH", activityId, object : DataSource.GetContentShareCallback {
            override fun onSuccess(data: GetShareContent?, code: Int, message: String) {
                contentShare.value = data
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // Unlike startWork, a 401 here is not treated as an expired token; it only shows
                // the message.
                eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                // Share progress goes to shareRequesting rather than the screen-wide
                // eventShowProgress that startWork drives.
                shareRequesting.value = showProgress
            }

            override fun onFinish() {
            }
        })
    }
}
