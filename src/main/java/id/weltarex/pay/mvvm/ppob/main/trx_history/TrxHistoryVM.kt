/*
 * Backs a transaction history screen: it fetches history pages from the repository with the
 * current filter, maps each page to ItemTrxHistory off the main thread and posts that page alone
 * to updateTrxHistory, so observers must append it to what they already show. The fields page,
 * more, requestedPages and requestGen track paging between calls; a filter change should go
 * through reset before loadHistory so replies to older requests are dropped. It also reads the
 * WhatsApp help contact in start, and checks or cancels an ongoing top-up. Any 401 error calls
 * logoutNow, and other errors post their message to eventMessage.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

import android.app.Application

import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BasePaginationModel
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.HistoryResponse
import id.weltarex.pay.data.remote.model.TopupStatusResponse
import id.weltarex.pay.data.remote.model.WaHelpResponse
import id.weltarex.pay.util.SingleLiveEvent
import id.weltarex.pay.util.dateFormatFromTimeString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrxHistoryVM(
    val context: Application,
    val repo: Repository
) : BaseViewModel(context) {

    /**
     * Gets one page of mapped items per successful load, or an empty list from reset as a signal
     * to clear.
     */
    val updateTrxHistory = SingleLiveEvent<List<ItemTrxHistory>>()
    /**
     * Becomes true only when the last successful reply had a nextPageUrl, so callers can tell
     * whether another loadHistory call will fetch a new page.
     */
    var more = false
    var page = 1
    /**
     * Pages already asked for in the current generation, so repeated loadHistory calls for a page
     * still in flight or already loaded do nothing.
     */
    val requestedPages = ArrayList<Int>()
    /**
     * Generation counter that reset increments; each request captures it and discards its reply if
     * the value has changed since.
     */
    private var requestGen = 0

    var currentFilterPos = -1
    var currentFilter = ""

    /**
     * Posted only when the count in a reply differs from the current value; a null reply posts 0.
     */
    var badgeCounter = SingleLiveEvent<Int>()

    var waPhone = ""
    var waMessage = ""

    val cancelTopupReq = SingleLiveEvent<Boolean>()
    val topupCancelDone = SingleLiveEvent<Any>()
    val topupStatus = SingleLiveEvent<TopupStatusResponse>()

    @ExperimentalCoroutinesApi
    @FlowPreview
    @ObsoleteCoroutinesApi
    fun cancelOngoingTopup() {
        // Sends the id from the last topupStatus reply, so checkTopupStatus must have succeeded
        // first or id 0 is sent.
        repo.cancelTopup(
            "",
            topupStatus.value?.detailTopup?.id ?: 0,
            object : BaseCallback<Any> {
                override fun showProgress(state: Boolean) {
                    // Shares cancelTopupReq with checkTopupStatus as a busy flag, so both requests
                    // drive the same progress indicator.
                    cancelTopupReq.postValue(state)
                }

                override fun onSuccess(data: Any?, code: Int, message: String) {
                    topupCancelDone.postValue(Any())
                }

                override fun onError(code: Int, message: String) {
                    if (code == 401) {
                        logoutNow()
                    } else {
                        eventMessage.postValue(message)
                    }
                }

            }
        )
    }

    @ExperimentalCoroutinesApi
    @FlowPreview
    @ObsoleteCoroutinesApi
    fun checkTopupStatus() {
        repo.getTopupStatus("", object : BaseCallback<TopupStatusResponse> {
            override fun showProgress(state: Boolean) {
                cancelTopupReq.postValue(state)
            }

            override fun onSuccess(data: TopupStatusResponse?, code: Int, message: String) {
                topupStatus.postValue(data)
            }

            override fun onError(code: Int, message: String) {
                if (code == 401) {
                    logoutNow()
                } else {
                    eventMessage.postValue(message)
                }
            }
        })
    }

    @FlowPreview
    @ObsoleteCoroutinesApi
    override fun start() {
        super.start()

        // Progress and errors are ignored, so on failure waPhone and waMessage stay empty.
        repo.getWaHelp(object : BaseCallback<List<WaHelpResponse>> {
            override fun showProgress(state: Boolean) {

            }

            override fun onSuccess(
                data: List<WaHelpResponse>?,
                code: Int,
                message: String
            ) {
                if (!data.isNullOrEmpty()) {
                    // Takes the first entry whose slug contains the key, and falls back to "" when
                    // none matches or its content is null.
                    waPhone = data.firstOrNull { it.slug?.contains("number-whatsapp-qna") == true }
                        ?.content ?: ""
                    waMessage =
                        data.firstOrNull { it.slug?.contains("message-whatsapp-qna") == true }
                            ?.content ?: ""

                }
            }

            override fun onError(code: Int, message: String) {

            }

        })
    }

    fun reset() {
        requestedPages.clear()
        // Bumping the generation makes replies to requests sent before this reset fail their gen
        // check and be dropped.
        requestGen++
        page = 1
        more = false
        updateTrxHistory.postValue(emptyList())
    }

    @ExperimentalCoroutinesApi
    @FlowPreview
    @ObsoleteCoroutinesApi
    fun loadHistory() {

        // For example, calling this twice before page 1 returns sends one request; after a reply
        // with a nextPageUrl, page is 2 and the next call fetches it.
        if (!requestedPages.contains(page)) {

            requestedPages.add(page)
            // Captured now so the callbacks can compare it with requestGen once the reply arrives.
            val gen = requestGen

            repo.getTrxHistory(
                currentFilter,
                page,
                "",
                object : BaseCallback<BasePaginationModel<HistoryResponse>> {
                    @ExperimentalCoroutinesApi
                    override fun showProgress(state: Boolean) {
                        isRequesting().postValue(state)
                    }

                    @FlowPreview
                    @ObsoleteCoroutinesApi
                    override fun onSuccess(
                        data: BasePaginationModel<HistoryResponse>?,
                        code: Int,
                        message: String
                    ) {
                        launch {
                            if (badgeCounter.value != data?.badgeCounter) {
                                badgeCounter.postValue(data?.badgeCounter ?: 0)
                            }

                            val items = mapHistory(data?.data)
                            // This check comes after the suspending map, so a reset made while
                            // mapping still discards the result; the badge above is posted
                            // regardless.
                            if (gen != requestGen) return@launch
                            updateTrxHistory.postValue(items)

                            if (data?.nextPageUrl != null) {
                                more = true
                                // Page only advances on a successful, current-generation reply, so
                                // a failed page is retried at the same number.
                                page++
                            } else {
                                more = false
                            }
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        // Removing the page lets loadHistory request it again; the gen check keeps
                        // a stale error from touching the list after a reset.
                        if (gen == requestGen) requestedPages.remove(page)
                        if (code == 401) {
                            logoutNow()
                        } else {
                            eventMessage.postValue(message)
                        }
                    }
                })
        }
    }

    /**
     * Runs on Dispatchers.Default; a null list yields an empty result, and null fields become 0 or
     * "".
     */
    suspend fun mapHistory(raw: List<HistoryResponse>?): ArrayList<ItemTrxHistory> =
        withContext(Dispatchers.Default) {
            val items = ArrayList<ItemTrxHistory>()
            if (raw != null) {
                for (history in raw) {
                    items.add(
                        ItemTrxHistory(
                            history.product?.id ?: 0,
                            history.remark ?: "",
                            history.account ?: "",
                            price = (history.payAmount ?: 0).toDouble(),
                            date = (history.createdAt ?: "").dateFormatFromTimeString(
                                "yyyy-MM-dd HH:mm:ss",
                                "dd MMM yyyy - HH:mm",
                                true
                            ),
                            status = history.status ?: "",
                            refCode = history.referenceCode ?: "",
                            slug = history.product?.slug ?: "",
                            productType = history.prodType ?: "",
                            isActive = history.product?.isActive ?: 0
                        )
                    )
                }
            }

            items
        }
}
