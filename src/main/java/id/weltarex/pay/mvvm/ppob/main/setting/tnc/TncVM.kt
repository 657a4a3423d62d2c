/*
 * Loads the terms and conditions from the repository when start runs and turns each response into
 * a Tnc for the fragment. The repository callback sends progress to isRequesting, errors to
 * eventMessage, and success results to updateData after mapping them on a background dispatcher.
 */
package id.weltarex.pay.mvvm.ppob.main.setting.tnc

import android.app.Application
import id.gits.feature_profile.tnc.Tnc
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.TncResponse
import id.weltarex.pay.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TncVM(val context : Application, val repo: Repository) : BaseViewModel(context) {

    val updateData = SingleLiveEvent<List<Tnc>>()

    override fun start() {
        super.start()
        repo.getTnc(object : BaseCallback<List<TncResponse>>{
            override fun onSuccess(data: List<TncResponse>?, code: Int, message: String) {
                // mapTnc suspends, so it needs a coroutine, which launch starts in the view
                // model's own scope.
                launch {
                    updateData.postValue(mapTnc(data))
                }
            }
            override fun onError(code: Int, message: String) {
                eventMessage.postValue(message)
            }
            override fun showProgress(show: Boolean) {
                isRequesting().postValue(show)
            }
        })
    }

    /**
     * A null list gives an empty result, and a missing name or content becomes an empty string.
     * The loop keeps the response order.
     */
    suspend fun mapTnc(list: List<TncResponse>?) : ArrayList<Tnc> = withContext(Dispatchers.Default){
        val data = arrayListOf<Tnc>()
        list?.forEach {
            data.add(Tnc(it.name?:"", it.content?:""))
        }
        data
    }
}
