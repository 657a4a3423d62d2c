/*
 * Fetches the detail of one assessment, identified by activityId, from the repository. It turns
 * the callback results into events: data goes to dataLoaded, progress goes to eventShowProgress,
 * and failures go either to tokenExpire or to eventGlobalMessage. activityId must be set before
 * startWork.
 */
package id.gits.video_premium.assessment.question.result

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.GetAssessDetailDao

class QuestionResultVm(val context: Application) : BaseViewModel(context) {
    val eventLogout = SingleLiveEvent<Void?>()
    var activityId: String = ""
    val dataLoaded = SingleLiveEvent<GetAssessDetailDao?>()
    /**
     * These stay empty until the fragment fills them from the first loaded result.
     */
    var topicId = ""
    var videoSeriesId = ""

    override fun startWork() {
        super.startWork()
        loadData()
    }

    fun loadData() {
        // The first argument is passed as an empty string.
        dataRepository.getAssessDetail("", activityId, object : DataSource.GetAssessDetailCallback {
            override fun onSuccess(
                data: GetAssessDetailDao?,
                code: Int,
                message: String
            ) {
                dataLoaded.value = data
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 401 status is routed to tokenExpire instead of being shown as a message.
                if (statusCode == 401) {
                    tokenExpire()
                } else eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                eventShowProgress.value = showProgress
            }

            override fun onFinish() {

            }
        })
    }
}
