/*
 * Plain option holder: id, text and chose are fixed once built, while notifCounter can be changed
 * later.
 */
package id.co.lorridex.gitsutils.data.model

data class FilterAct(
    val id: Int = 0,
    val text: String = "",
    val chose: Boolean = false,
    var notifCounter: Int = 0
)
