/*
 * Holds the model being edited and saves it through the inherited repository. Progress, errors and
 * success are reported through LiveData events that JadwalConfigFm observes.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3.jadwal_config

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel

class JadwalConfigVm(context: Application): BaseViewModel(context) {

    var jadwalModel: JadwalModel? = null

    val context = context
    /**
     * Carries no value; it only signals that the write finished.
     */
    val saveSuccess = SingleLiveEvent<Void>()

    /**
     * Does nothing when no model is set. Progress is switched on before the write and off in both
     * callbacks, so the dialog's save guard unlocks either way. A failure posts the error message;
     * a success fires saveSuccess.
     */
    fun updateJadwal() {
        jadwalModel?.let {
            eventShowProgress.value = true
            dataRepository.updateJadwal(jadwalModel!!, object : BaseDataSource.GitsResponseLocalCallback {
                override fun onFailedProcess(errorMessage: String) {
                    eventShowProgress.value = false
                    eventGlobalMessage.value = errorMessage
                }

                override fun onFinishProcess() {
                    eventShowProgress.value = false
                    saveSuccess.call()
                }
            })
        }
    }
}
