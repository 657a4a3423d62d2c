/*
 * Immutable value holder; every field has a default, so it builds with no arguments.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

data class PlnPrepaidDetail(
    val productName: String = "",
    val custId: String = "",
    val custName: String = "",
    val electPower: String = "",

    val price: Double = 0.0,
    val admin: Double = 0.0
)
