/*
 * Callback interface that passes a clicked filter's position to its implementer.
 */
package id.weltarex.pay.listener

interface FilterListener {
    fun filterClick(pos: Int)
}
