/*
 * Holds one event listing; every field has a default value.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemEvent(
    val id: Int = 0,
    val title: String = "",
    val date: String = "",
    val banner: String = "",
    val isOnline: Boolean = false
)
