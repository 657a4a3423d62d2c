/*
 * Value holder; productDetail and totalPrice stay mutable while detailLayout is fixed at
 * construction.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

data class PurchaseDetail(
    var productDetail: String = "",
    var totalPrice: Double = 0.0,

    val detailLayout: Int = 0
)
