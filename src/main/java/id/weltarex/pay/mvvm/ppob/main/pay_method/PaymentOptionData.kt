/*
 * Three name-only options the sheet shows until the server list replaces them.
 */
package id.weltarex.pay.mvvm.ppob.main.pay_method

object PaymentOptionData {
    val dummyPaymentOption = arrayListOf(PaymentOption(name = "Link Aja"),
        PaymentOption(name = "Dana"),
        PaymentOption(name = "Virtual Account"))
}
