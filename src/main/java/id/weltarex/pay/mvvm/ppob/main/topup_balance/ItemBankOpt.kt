/*
 * Holds one bank choice; only checked is mutable, so a selection changes in place.
 */
package id.weltarex.pay.mvvm.ppob.main.topup_balance

data class ItemBankOpt(
    val id: Int = 0,
    val name: String = "",
    val image: String = "",
    var checked: Boolean = false,
    val minimumDeposit: Double = 0.0)
