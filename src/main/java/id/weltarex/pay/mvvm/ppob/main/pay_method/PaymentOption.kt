/*
 * One payment choice for the picker; defaults allow building it from partial data.
 */
package id.weltarex.pay.mvvm.ppob.main.pay_method

data class PaymentOption(
    val id: Int = 0,
    val name: String = "",
    val icon: String = "",
    val fee: String = "",
    val shouldLogin: Boolean = false
)
