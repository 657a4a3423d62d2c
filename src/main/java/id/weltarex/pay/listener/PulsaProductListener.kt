/*
 * Callback interface delivering the clicked ItemPulsaProduct object to its implementer.
 */
package id.weltarex.pay.listener

import id.weltarex.pay.mvvm.ppob.main.pulsa_data.ItemPulsaProduct

interface PulsaProductListener {
    fun itemClick(obj:ItemPulsaProduct)
}
