/*
 * Sends a rating and comment for klinikId through the data repository and turns the callbacks into
 * LiveData events that the fragment observes.
 */
package id.gits.gitsmvvmkotlin.main.activity.detail.feedback_klinik

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource

class FeedbackKlinikVm(val context: Application) : BaseViewModel(context) {

    /**
     * The fragment sets this before sendFeedback; if it doesn't, the request uses 0.
     */
    var klinikId: Int = 0
    /**
     * Set true when the repository reports success. The fragment also reads its current value to
     * switch the button to dismissing.
     */
    val sendSuccess: SingleLiveEvent<Boolean> = SingleLiveEvent()

    fun sendFeedback(rating: Int, comment: String = "") {
        getDataRepository().sendKlinikFeedback("", klinikId, rating, comment, object :
            BaseDataSource.GitsResponseCallback<Any> {
            override fun onSuccess(data: Any?, code: Int, message: String) {
                sendSuccess.value = true
            }

            override fun onFinish() {
            }

            // The failure message goes to the shared message event, which the fragment shows only
            // when it is non-null and non-empty.
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            // Forwards the repository's progress flag, which the fragment also uses to block
            // repeated sends.
            override fun onProgressVisibilty(showProgress: Boolean) {
                eventShowProgress.value = showProgress
            }

        })
    }
}
