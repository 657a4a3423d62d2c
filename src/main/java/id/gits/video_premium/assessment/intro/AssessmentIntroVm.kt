/*
 * Holds the ids of the assessment to start and turns the repository's take-test callback into
 * events that the intro screen observes.
 */
package id.gits.video_premium.assessment.intro

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.TakeAssessmentDao

class AssessmentIntroVm(val context : Application) :
    BaseViewModel(context) {
    var topicId: String = ""
    var videoSeriesId: String = ""
    val eventLogout = SingleLiveEvent<Void>()
    val success = SingleLiveEvent<TakeAssessmentDao>()
    val btnRequesting = SingleLiveEvent<Boolean>()
    fun takeTest() {
        dataRepository.takeTest("", topicId, videoSeriesId,
                object : DataSource.TakeTestCallback {
                    override fun onFailed(statusCode: Int, errorMessage: String?) {
                        // A 401 goes to token-expiry handling instead of a message; any other
                        // failure publishes its message, which the screen shows only when
                        // non-empty.
                        if (statusCode == 401) tokenExpire() else eventGlobalMessage.value = errorMessage
                    }

                    override fun onFinish() {
                    }

                    override fun onProgressVisibilty(showProgress: Boolean) {
                        // Reports when the request starts and ends; the screen uses it for the
                        // spinner and to block repeat taps.
                        btnRequesting.value = showProgress
                    }

                    override fun onSuccess(data: TakeAssessmentDao?, code: Int, message: String) {
                        // Data may be null, in which case the screen does nothing.
                        success.value = data
                    }

                })
    }
}
