/*
 * Loads one zakat transaction report by zakatId through the shared data repository. It reports
 * back through events: the progress flag and error messages come from BaseViewModel, and the
 * record itself goes to detail.
 */
package id.gits.feature_zakat.detail

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ZakatDetailDao

class ZakatDetailViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Must be set before loadDetail is called, and stays 0 until then.
     */
    var zakatId = 0
    val detail = SingleLiveEvent<ZakatDetailDao>()

    fun loadDetail() {
        dataRepository.getZakatDetail("", zakatId, object : DataSource.GetZakatDetailCallback {
            override fun onProgressVisibilty(showProgress: Boolean) {
                eventShowProgress.value = showProgress
            }

            override fun onSuccess(data: ZakatDetailDao?, code: Int, message: String) {
                // A null record is posted as null, which the fragment's observer ignores.
                detail.value = data
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 401 status goes to tokenExpire instead of showing a message.
                if (statusCode == 401) tokenExpire() else eventGlobalMessage.value = errorMessage
            }

            override fun onFinish() {

            }
        })
    }
}
