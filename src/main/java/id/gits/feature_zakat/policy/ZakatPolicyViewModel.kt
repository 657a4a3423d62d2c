/*
 * Fetches the policy of one zakat type through the shared repository. It forwards the loading flag
 * to policyRequesting, the content to policy and failures to eventGlobalMessage.
 */
package id.gits.feature_zakat.policy

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ZakatPolicy

class ZakatPolicyViewModel(context: Application) : BaseViewModel(context) {
    val policyRequesting = SingleLiveEvent<Boolean>()
    val policy = SingleLiveEvent<String>()

    fun loadPolicy(type: String) {
        dataRepository.getZakatPolicy(type, object : DataSource.ZakatPolicyCallback {
            override fun onProgressVisibilty(showProgress: Boolean) {
                policyRequesting.value = showProgress
            }

            override fun onSuccess(data: ZakatPolicy?, code: Int, message: String) {
                // A missing record or missing content posts an empty text, so the sheet clears its
                // view instead of keeping old content.
                policy.value = data?.content ?: ""
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // Unlike on the report page, a 401 here is shown as a message and does not call
                // tokenExpire.
                eventGlobalMessage.value = errorMessage
            }

            override fun onFinish() {

            }
        })
    }
}
