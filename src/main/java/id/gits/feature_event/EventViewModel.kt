/*
 * Holds the state for an event detail screen. loadData fetches the event by eventId and publishes
 * it to loadedData. registerFreeEvent registers the user for that event and publishes the returned
 * id. A successful load overwrites eventId with the server's id, so a later registerFreeEvent uses
 * that value. Page and button progress go to separate one-shot events, and failures go to the
 * shared global message event.
 */
package id.gits.feature_event

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.EventDetailDao
import id.co.lorridex.gitsutils.data.model.ItemFeature
import id.co.lorridex.gitsutils.data.model.TicketDao
import id.co.lorridex.gitsutils.data.model.TransactionType

class EventViewModel(val context: Application) : BaseViewModel(context) {

    val pageRequesting = SingleLiveEvent<Boolean>()
    val loadedData = SingleLiveEvent<EventDetailDao?>()
    var eventId = 0
    /**
     * Replaced only when a loaded event has a non-empty eventType list; otherwise the previous
     * contents stay.
     */
    val transactionTypes = arrayListOf<TransactionType>()
    val btnRequesting = SingleLiveEvent<Boolean>()
    val registerEventSuccess = SingleLiveEvent<Int>()
    val onSelectFeature = SingleLiveEvent<ItemFeature>()

    fun loadData() {
        with(getDataRepository()) {
            // Sends "Bearer " plus the token when one is stored, and an empty string otherwise.
            getEventDetail(if (getUserToken().isNotEmpty()) "Bearer " + getUserToken() else "", eventId,
                    object : DataSource.GetEventDetaiilCallback {
                        override fun onProgressVisibilty(showProgress: Boolean) {
                            pageRequesting.value = showProgress
                        }

                        override fun onFailed(statusCode: Int, errorMessage: String?) {
                            getEventGlobalMessage().setValue(errorMessage)
                        }

                        override fun onFinish() {

                        }

                        override fun onSuccess(data: EventDetailDao?, code: Int, message: String) {
                            // A null payload resets eventId to 0.
                            eventId = data?.id ?: 0
                            loadedData.value = data

                            data?.eventType?.let {
                                // A null or empty list leaves transactionTypes untouched rather
                                // than clearing it.
                                if (it.isNotEmpty()) {
                                    this@EventViewModel.transactionTypes.clear()
                                    this@EventViewModel.transactionTypes.addAll(it)
                                }

                            }
                        }
                    })
        }
    }

    fun registerFreeEvent() {
        with(getDataRepository()) {
            registerFreeEvent("", eventId,
                    object : DataSource.RegisterFreeEventCallback {
                        override fun onProgressVisibilty(showProgress: Boolean) {
                            btnRequesting.value = showProgress
                        }

                        override fun onFailed(statusCode: Int, errorMessage: String?) {
                            // A 401 goes to tokenExpire instead of showing the error message.
                            if (statusCode == 401) {
                                tokenExpire()
                            } else {
                                getEventGlobalMessage().setValue(errorMessage)
                            }
                        }

                        override fun onFinish() {

                        }

                        override fun onSuccess(data: TicketDao?, code: Int, message: String) {
                            // Emits 0 when the response carries no data.
                            registerEventSuccess.value = data?.id ?: 0
                        }
                    })

        }
    }
}
