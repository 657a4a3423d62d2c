/*
 * Drives the PPOB home screen. start fetches the parent menu through the repository, converts each
 * product group and its products into ItemParentMenu and ItemMenu values off the main thread, and
 * posts the result. User status, top-up status and top-up cancellation each post to their own
 * observable field. cancelOngoingTopup reads the id from the last posted topupStatus, so it
 * depends on checkTopupStatus having succeeded first. In every error callback except the menu one,
 * code 401 calls logoutNow and any other error posts its message to eventMessage.
 */
package id.weltarex.pay.mvvm.ppob.main

import android.app.Application
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.Product
import id.weltarex.pay.data.remote.model.ProductResponseItem
import id.weltarex.pay.data.remote.model.TopupStatusResponse
import id.weltarex.pay.data.remote.model.UserStatusResponse
import id.weltarex.pay.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PpobHomeVM(
    val context: Application,
    val repo: Repository
) : BaseViewModel(context) {

    val updateParentMenu = SingleLiveEvent<List<ItemParentMenu>>()
    var userStatus = SingleLiveEvent<UserStatusResponse>()
    val statusTopupRequesting = SingleLiveEvent<Boolean>()
    val topupStatus = SingleLiveEvent<TopupStatusResponse>()
    val cancelTopupReq = SingleLiveEvent<Boolean>()
    val topupCancelDone = SingleLiveEvent<Any>()

    override fun start() {
        super.start()
        loadBadge()
        // The menu is fetched only while no value is cached. Later calls re-post the cached list,
        // so a newly attached observer receives it without another request.
        if (updateParentMenu.value == null) {
            repo.getPpobMenu(object : BaseCallback<List<ProductResponseItem>> {
                override fun showProgress(show: Boolean) {
                    isRequesting.postValue(show)
                }

                override fun onSuccess(response: List<ProductResponseItem>?, code: Int, message: String) {
                    // mapParent is a suspend function, so the success callback starts a coroutine
                    // to run it before posting.
                    launch {
                        updateParentMenu.postValue(mapParent(response))
                    }
                }

                override fun onError(code: Int, message: String) {
                    eventMessage.postValue(message)
                }

            })
        } else {
            updateParentMenu.postValue(updateParentMenu.value)
        }
    }

    fun loadBadge() {
        // Progress is ignored here, so the badge request shows no loading state. A null response
        // is still posted to userStatus.
        repo.getUserStatus("","",object : BaseCallback<UserStatusResponse?> {
            override fun showProgress(show: Boolean) {
            }

            override fun onSuccess(response: UserStatusResponse?, code: Int, message: String) {
                userStatus.postValue(response)
            }

            override fun onError(code: Int, message: String) {
                if (code == 401) { logoutNow()} else {
                    eventMessage.postValue(message)
                }
            }

        })
    }

    fun checkTopupStatus() {
        repo.getTopupStatus("",object : BaseCallback<TopupStatusResponse> {
            override fun showProgress(show: Boolean) {
                // This uses its own progress flag rather than isRequesting, which keeps top-up
                // checking apart from the menu load.
                statusTopupRequesting.postValue(show)
            }

            override fun onSuccess(response: TopupStatusResponse?, code: Int, message: String) {
                topupStatus.postValue(response)
            }

            override fun onError(code: Int, message: String) {
                if (code == 401) { logoutNow()} else {
                    eventMessage.postValue(message)
                }
            }

        })
    }



    /**
     * Runs on Dispatchers.Default. A null response yields an empty list, and a null name or
     * isActive becomes an empty string or 0. For example, two groups where the second has null
     * products give two entries, the second with an empty menu list.
     */
    suspend fun mapParent(response: List<ProductResponseItem>?): ArrayList<ItemParentMenu> =
        withContext(Dispatchers.Default) {
            val data = ArrayList<ItemParentMenu>()
            if (response==null) return@withContext data
            for (item in response) {
                data.add(ItemParentMenu(
                    item.name ?: "",
                    mapMenu(item.products),
                    item.isActive ?: 0))
            }
            return@withContext data
        }

    /**
     * Null products give an empty list. Each null field defaults to 0 or an empty string, so an
     * ItemMenu is built for every product even from partial data.
     */
    suspend fun mapMenu(response: List<Product>?): ArrayList<ItemMenu> =
        withContext(Dispatchers.Default) {
            val data = ArrayList<ItemMenu>()
            if (response != null) for (item in response) {
                data.add(ItemMenu(
                    item.id ?: 0,
                    item.icon ?: "",
                    item.name ?: "",
                    item.slug ?: "",
                    item.isActive ?: 0
                ))
            }
            return@withContext data
        }

    fun cancelOngoingTopup() {
        // The top-up id comes from the last topupStatus value. If none has been received, or it
        // has no detail, 0 is sent.
        repo.cancelTopup("",topupStatus.value?.detailTopup?.id ?: 0,object : BaseCallback<Any> {
            override fun showProgress(show: Boolean) {
                cancelTopupReq.postValue(show)
            }

            override fun onSuccess(response: Any?, code: Int, message: String) {
                // A fresh Any is posted purely as a signal; the response body is not used.
                topupCancelDone.postValue(Any())
            }

            override fun onError(code: Int, message: String) {
                if (code == 401) { logoutNow()} else {
                    eventMessage.postValue(message)
                }
            }

        })
    }
}
