/*
 * Fetches zakat types from the data repository and turns them into numbered labels for the view.
 * loadZakatTypes forwards the progress flag to typeRequesting and failure messages to
 * eventGlobalMessage. On success, mapZakatType builds the labels on Dispatchers.Default,
 * updateZakatList publishes them, and zakatTypes keeps the raw list.
 */
package id.gits.feature_zakat

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ZakatType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZakatViewModel(val context: Application) : BaseViewModel(context) {

    val typeRequesting: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val updateZakatList: SingleLiveEvent<ArrayList<String>> = SingleLiveEvent()
    /**
     * Replaced only by a nonempty successful response and kept in the same order as the labels, so
     * label i describes zakatTypes[i].
     */
    val zakatTypes: ArrayList<ZakatType> = arrayListOf()

    var lebaran: String = ""
    var selectedMinimum = 0
    var selectedZakatType = 0

    fun loadZakatTypes() {
        dataRepository.getZakatTypes(
            object : DataSource.GetZakatTypeCallback {
                override fun onProgressVisibilty(showProgress: Boolean) {
                    typeRequesting.value = showProgress
                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    eventGlobalMessage.value = errorMessage
                }

                override fun onFinish() {
                    TODO("not implemented")
                }

                override fun onSuccess(data: List<ZakatType>?, code: Int, message: String) {
                    launch {
                        // Null or empty data leaves the previous labels and list untouched.
                        if (!data.isNullOrEmpty()) {

                            updateZakatList.value = mapZakatType(data)
                            zakatTypes.clear()
                            zakatTypes.addAll(data)
                        }
                    }
                }

            }
        )

    }

    // Builds a numbered label ("1. name") for each zakat type
    suspend fun mapZakatType(list: List<ZakatType>) = withContext(Dispatchers.Default) {
        val arrayList: ArrayList<String> = arrayListOf()
        for (i in list.indices) {
            // The index is shifted to start at 1, so names [A, null] give "1. A" and "2. ".
            arrayList.add((i + 1).toString() + ". " + (list[i].name?:""))
        }

        return@withContext arrayList
    }

}
