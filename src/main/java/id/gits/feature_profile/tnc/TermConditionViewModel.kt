/*
 * Fetches the terms list from the repository and turns the callback results into two events for
 * the fragment: progress visibility and the mapped list. A successful result is mapped in a
 * coroutine on Dispatchers.Default before it is posted.
 */
package id.gits.feature_profile.tnc

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.model.TncResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TermConditionViewModel(val context: Application) : BaseViewModel(context) {
    val eventRequesting = SingleLiveEvent<Boolean>()
    val updateData = SingleLiveEvent<List<Tnc>>()
    override fun startWork() {
        super.startWork()
        dataRepository.getTnc(object : BaseDataSource.GitsResponseCallback<List<TncResponse>> {
            override fun onSuccess(data: List<TncResponse>?, code: Int, message: String) {
                launch {
                    updateData.postValue(mapTnc(data))
                }
            }

            override fun onProgressVisibilty(show: Boolean) {
                // The fragment shows its progress bar for true and hides it for false.
                eventRequesting.postValue(show)
            }

            override fun onFailed(statusCode: Int, message: String?) {

            }

            override fun onFinish() {

            }
        })
    }

    /**
     * A null list gives an empty result, and a null title or content becomes "". For example, one
     * response with title null and content "A" maps to Tnc("", "A", false).
     */
    suspend fun mapTnc(data: List<TncResponse>?): ArrayList<Tnc> {
        return withContext(Dispatchers.Default) {
            val dataTnc = arrayListOf<Tnc>()
            data?.forEach {
                dataTnc.add(
                    Tnc(
                        title = it.title ?: "",
                        details = it.content ?: ""
                    )
                )
            }
            return@withContext dataTnc
        }
    }
}
