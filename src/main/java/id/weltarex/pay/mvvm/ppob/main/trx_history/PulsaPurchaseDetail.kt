/*
 * Immutable value holder whose fields all default to empty or zero, allowing no-argument
 * construction.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

data class PulsaPurchaseDetail(
    val productName: String = "",
    val descrProd: String = "",
    val prodProvider: String = "",

    val price: Double = 0.0,
    val admin: Double = 0.0
)
