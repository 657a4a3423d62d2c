/*
 * Fetches charities page by page and maps each response into display-ready items off the main
 * thread. Results and status go out through single-shot live events. loadCharities reads and
 * advances page, more and bKeyword. reset returns them to the first page and empties charityList.
 */
package id.gits.gitsmvvmkotlin.main.asuh

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.Charity
import id.co.lorridex.gitsutils.data.model.ItemCharity
import id.co.lorridex.gitsutils.extensions.calculateProgressInPercent
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CharityViewModel (val context: Application) : BaseViewModel(context){


    /**
     * Shared by reference with the adapter; this class only clears it, while each loaded page goes
     * out through updateListCharity.
     */
    val charityList = ArrayList<ItemCharity>()

    val updateListCharity = SingleLiveEvent<List<ItemCharity>>()
    val notifyView = SingleLiveEvent<Void>()
    val moveToDetail = SingleLiveEvent<Int>()
    val isRequesting = SingleLiveEvent<Boolean>()
    val eventMessage = SingleLiveEvent<String>()
    var page = 1
    val notifySwiperefresh = SingleLiveEvent<Void>()
    var bKeyword = ""

    /**
     * True only while the last response carried a next page.
     */
    var more = false

    fun reset() {
        charityList.clear()
        notifyView.call()
        isRequesting.value = false
        page = 1
        more = false
    }

    /**
     * Runs on the default dispatcher; null or empty input yields an empty list, and missing fields
     * fall back to 0, 0.0 or an empty string. The percentage is computed twice, once as the
     * progress number and once as text with a percent sign.
     */
    suspend fun mapData(data: List<Charity>?): ArrayList<ItemCharity> = withContext(Dispatchers.Default){
        val arrTmp = ArrayList<ItemCharity>()
        if (!data.isNullOrEmpty()){
            for (item in data) {
                arrTmp.add(
                    ItemCharity(
                        item.id ?: 0,
                        item.image ?: "",
                        item.title ?: "",
                        item.organization?.name?:"",
                        calculateProgressInPercent(item.donationProgress?:0.0, item.donationTarget ?: 0.0),
                        "${calculateProgressInPercent(item.donationProgress?:0.0, item.donationTarget ?: 0.0)}%",
                        convertToRupiah(item.donationProgress, false),
                        item.dayleft?:0
                    )
                )
            }
        }
        arrTmp
    }


    fun loadCharities() {
        dataRepository.getCharities(page, bKeyword, object : DataSource.GetCharitiesCalback{
            override fun onSuccess(data: BasePaginationData<Charity>?, code: Int, message: String) {
                launch {
                    // Only a first-page response clears the old items.
                    if (page == 1) charityList.clear()
                    updateListCharity.value = mapData(data?.listData)
                    // page advances only when a next page URL comes back, so the last page leaves
                    // page unchanged and more false.
                    if (data?.nextPageUrl != null) {
                        page++
                        more = true
                    }else more = false
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessage.value = errorMessage
            }

            override fun onFinish() {
            }

            // Every progress change, showing or hiding, also fires notifySwiperefresh.
            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
                notifySwiperefresh.call()
            }
        })
    }
}
