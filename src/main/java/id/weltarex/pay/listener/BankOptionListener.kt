/*
 * Callback interface through which an implementer receives the position of a checked item.
 */
package id.weltarex.pay.listener

interface BankOptionListener {
    fun onItemChecked(position: Int)
}
