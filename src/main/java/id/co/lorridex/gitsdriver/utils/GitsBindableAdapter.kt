/*
 * Contract for adapters that take a replacement list of items.
 */
package id.co.lorridex.gitsdriver.utils

interface GitsBindableAdapter<T> {
    fun setRecyclerViewData(data: List<T>)
}
