/*
 * Holds payment-detail screen state as SingleLiveEvent streams fed by Repository callbacks. Each
 * request method passes a BaseCallback. Its onSuccess posts the result, and its onError calls
 * logoutNow on code 401 or otherwise posts the message to eventMessage. Most callbacks also toggle
 * a matching request flag through showProgress, but loadBalance's callback does not.
 * cancelOngoingTopup reads the top-up id from the latest topupStatus value, so checkTopupStatus
 * should have delivered a status first. totalBill and itemProduct are plain holders that none of
 * these methods read.
 */
package id.weltarex.pay.mvvm.ppob.main

import android.app.Application

import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.RedeemVoucherResponse
import id.weltarex.pay.data.remote.model.TopupStatusResponse
import id.weltarex.pay.data.remote.model.UserStatusResponse
import id.weltarex.pay.data.remote.model.VoucherResponse
import id.weltarex.pay.mvvm.ppob.main.trx_history.PurchaseDetail
import id.weltarex.pay.util.SingleLiveEvent

class PaymentDetailVM(val context: Application, val repo: Repository) : BaseViewModel(context) {

  var totalBill: Double = 0.toDouble()

  var itemProduct: PurchaseDetail = PurchaseDetail()

  var voucherObj: SingleLiveEvent<VoucherResponse?> = SingleLiveEvent()

  val voucherRequesting: SingleLiveEvent<Boolean> = SingleLiveEvent()

  val userBalance: SingleLiveEvent<Double> = SingleLiveEvent()

  val statusTopupRequesting: SingleLiveEvent<Boolean> = SingleLiveEvent()

  val topupStatus: SingleLiveEvent<TopupStatusResponse?> = SingleLiveEvent()

  val cancelTopupReq: SingleLiveEvent<Boolean> = SingleLiveEvent()

  val topupCancelDone: SingleLiveEvent<Any> = SingleLiveEvent()

  fun redeemVoucher(voucherCode: String) {
    repo.redeemVoucher("", voucherCode, object : BaseCallback<RedeemVoucherResponse> {
      override fun onSuccess(response: RedeemVoucherResponse?, code: Int, message: String) {
        // A null response posts nothing. Otherwise the voucher is copied with eventTopUpId set to
        // the redeem response's id. If voucher itself is null, the safe call makes null the posted
        // value.
        response?.let {
          // Set id voucher
          voucherObj.postValue(
              it.voucher?.copy(
                  eventTopUpId = it.id
              )
          )
        }
      }

      override fun onError(code: Int, message: String) {
        // A 401 ends the session through logoutNow instead of showing the message, and the other
        // three callbacks split errors the same way.
        if (code == 401) {
          logoutNow()
        } else {
          eventMessage.postValue(message)
        }
      }

      override fun showProgress(show: Boolean) {
        voucherRequesting.postValue(show)
      }
    })
  }

  fun checkTopupStatus() {
    repo.getTopupStatus("", object : BaseCallback<TopupStatusResponse> {
      override fun onSuccess(response: TopupStatusResponse?, code: Int, message: String) {
        topupStatus.postValue(response)
      }

      override fun onError(code: Int, message: String) {
        if (code == 401) {
          logoutNow()
        } else {
          eventMessage.postValue(message)
        }
      }

      override fun showProgress(show: Boolean) {
        statusTopupRequesting.postValue(show)
      }
    })
  }

  fun cancelOngoingTopup() {
    // The id falls back to 0 when topupStatus has no value yet or its detailTopup is null. Because
    // postValue is asynchronous, a status posted moments earlier may not be visible here yet.
    repo.cancelTopup("", topupStatus.value?.detailTopup?.id ?: 0, object : BaseCallback<Any> {
      override fun onSuccess(response: Any?, code: Int, message: String) {
        // A fresh Any is posted as a bare signal; observers react to the event, not its content.
        topupCancelDone.postValue(Any())
      }

      override fun onError(code: Int, message: String) {
        if (code == 401) {
          logoutNow()
        } else {
          eventMessage.postValue(message)
        }
      }

      override fun showProgress(show: Boolean) {
        cancelTopupReq.postValue(show)
      }
    })
  }

  fun loadBalance() {
    repo.getUserStatus("", "balance", object : BaseCallback<UserStatusResponse> {
      override fun onSuccess(response: UserStatusResponse?, code: Int, message: String) {
        // A null response posts 0.0 instead of skipping the update.
        userBalance.postValue(response?.balance ?: 0.0)
      }

      override fun onError(code: Int, message: String) {
        if (code == 401) {
          logoutNow()
        } else {
          eventMessage.postValue(message)
        }
      }

      // Balance loading emits no progress event.
      override fun showProgress(show: Boolean) {
      }
    })
  }

}
