/*
 * A Bundle-filling function: when invoked, it serializes the given PurchaseDetail to JSON with
 * Gson and stores it under the "args-item-product" key.
 */
package id.weltarex.pay.mvvm.ppob.main

import android.os.Bundle

import com.google.gson.Gson

import id.weltarex.pay.mvvm.ppob.main.trx_history.PurchaseDetail

internal class PaymentDetailFmCompanionNewInstanceClosure(private val purchaseDetail: PurchaseDetail) :
  Function1<Bundle, Unit> {
  override fun invoke(withArgs: Bundle) {
    withArgs.putString("args-item-product", Gson().toJson(purchaseDetail))
  }
}
