/*
 * Fetches a paginated list of hafiz from the repository, maps each page into display items on a
 * background dispatcher, and publishes them through updateListHafiz while tracking the paging
 * state. reset starts over from page 1. After each successful load, bPage and more record whether
 * there is a next page, so a later loadHafiz call fetches that page. Progress callbacks drive
 * isRequesting, and a 401 failure calls tokenExpire, while other failures go to eventMessage.
 */
package id.gits.gitsmvvmkotlin.main.asuh

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.Hafiz
import id.co.lorridex.gitsutils.data.model.ItemHafizh
import id.co.lorridex.gitsutils.extensions.calculateProgressInPercent
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AsuhHafizhViewModel(context: Application) : BaseViewModel(context) {

    val context = context

    val anakAsuhList = ObservableArrayList<ItemHafizh>()

    val updateListHafiz = SingleLiveEvent<List<ItemHafizh>>()

    val notifyView = SingleLiveEvent<Void>()

    val moveToDetail = SingleLiveEvent<Int>()

    val isRequesting = ObservableBoolean(false)

    val eventMessage = SingleLiveEvent<String>()

    val bPage = ObservableInt(1)

    var more: Boolean = false

    val notifySwiperefresh = SingleLiveEvent<Void>()

    var bKeyword = ObservableField<String>("")

    /**
     * Clears the list and notifies the view before loading, so the request always asks for page 1
     * with more set to false.
     */
    fun reset() {
        anakAsuhList.clear()
        notifyView.call()
        isRequesting.set(false)
        bPage.set(1)
        more = false
        loadHafiz()
    }

    fun loadHafiz() {
        // The keyword is passed as the last argument, and a null keyword becomes an empty string.
        dataRepository.getHafizList("", bPage.get(), object : DataSource.GetHafizListCallback {
            override fun onProgressVisibilty(showProgress: Boolean) {
                // The swipe refresh is signalled only when progress is hidden, so it stops once
                // the request ends.
                if (!showProgress) {
                    this@AsuhHafizhViewModel.notifySwiperefresh.call()
                }
                isRequesting.set(showProgress)
            }

            override fun onSuccess(data: BasePaginationData<Hafiz>?, code: Int, message: String) {
                // bPage is checked before it is incremented. For example, a page 1 result with a
                // nextPageUrl clears the list, sets more to true and moves bPage to 2. A later
                // result without one sets more to false and leaves bPage unchanged.
                launch {
                    if (bPage.get() == 1) {//clear list when swipe reload
                        anakAsuhList.clear()
                    }
                    updateListHafiz.value = mapData(data?.listData)
                    if (data?.nextPageUrl != null) {
                        more = true
                        bPage.set(bPage.get() + 1)
                    } else {
                        more = false
                    }
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 401 status goes to tokenExpire instead of being shown as a message.
                if (statusCode == 401) {
                    tokenExpire()
                } else {
                    eventMessage.value = errorMessage
                }
            }

            override fun onFinish() {
            }

        },bKeyword.get()?:"")

    }

    // Maps API data to list items on a background dispatcher, using defaults for missing fields
    suspend fun mapData(data: List<Hafiz>?): ArrayList<ItemHafizh> {
        return withContext(Dispatchers.Default) {
            val lHafiz = ArrayList<ItemHafizh>()
            // A null or empty input skips the loop, so updateListHafiz receives an empty list.
            if (data != null && !data.isEmpty()) {
                for (hafizh in data) {
                    // A missing donation progress or target defaults to 0.0 before the percent is
                    // computed. The same percent is then used both as the number and as the text
                    // with a percent sign.
                    hafizh.let { it ->
                        val hafiz = ItemHafizh(
                            it.id ?: 0,
                            it.avatar ?: "",
                            it.name ?: "",
                            it.panti?.name ?: "",
                            calculateProgressInPercent(
                                it.donationProgress ?: 0.0,
                                it.donationTarget ?: 0.0
                            ),
                            calculateProgressInPercent(
                                it.donationProgress ?: 0.0,
                                it.donationTarget ?: 0.0
                            ).toString() + "%",
                            convertToRupiah(it.donationProgress, isGroup = false)
                        )
                        lHafiz.add(hafiz)
                    }

                }

            }
            lHafiz

        }


    }

}
