/*
 * Loads the clinic detail for klinikId from the repository and relays each callback to the UI:
 * success data goes to dataLoaded, loading state to eventShowProgress, a 401 to tokenExpire and
 * any other failure's message to eventGlobalMessage.
 */
package id.gits.klinik_al_fatihah.match_ustadz

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.KlinikDetail

class MatchUstadzVm(val context: Application) : BaseViewModel(context) {

    /**
     * Stays 0 until the fragment assigns the activity's clinic id.
     */
    var klinikId: Int = 0
    val dataLoaded: SingleLiveEvent<KlinikDetail> = SingleLiveEvent()

    override fun startWork() {
        super.startWork()
        loadUstadz()
    }

    fun loadUstadz() {
        getDataRepository().getKlinikDetail("", klinikId, object : DataSource.GetKlinikDetailCallback{
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 401 is treated as an expired session instead of being shown as a message.
                if (statusCode == 401) {
                    tokenExpire()
                } else {
                    eventGlobalMessage.value = errorMessage

                }
            }

            override fun onFinish() {
                TODO("Not yet implemented")
            }

            override fun onProgressVisibilty(isLoading: Boolean) {
                eventShowProgress.value = isLoading
            }

            override fun onSuccess(data: KlinikDetail?, code: Int, message: String) {
                // Null data is forwarded as is; the fragment skips null values.
                dataLoaded.value = data
            }
        })
    }
}
