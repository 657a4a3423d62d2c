/*
 * Callback interface asking its implementer to expand the entry at a given position.
 */
package id.weltarex.pay.listener

interface TncListener {
    fun expand(position: Int)
}
