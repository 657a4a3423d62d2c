/*
 * Holds one item; selected and enable can change after construction, and the generated equals
 * compares them too.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemPackage(
    val id: Int = 0,
    val title: String = "",
    val descr: String = "",
    val price: Long = 0,
    var selected: Boolean = false,
    var enable: Boolean = true
)
