/*
 * Callback interface delivering the selected PaymentOption object to its implementer.
 */
package id.weltarex.pay.listener

import id.weltarex.pay.mvvm.ppob.main.pay_method.PaymentOption

interface PaymentOptionListener {
    fun itemSelected(obj: PaymentOption)
}
