/*
 * Callback interface that hands its implementer a number string when an item is clicked.
 */
package id.weltarex.pay.listener

interface LastAccountListener {
    fun itemClicked(number: String)
}
