/*
 * Pairs a numeric id and title with a mutable list of ItemVideo entries.
 */
package id.co.lorridex.gitsutils.data.model

data class VideoCategory(
    val id: Int = 0,
    val title: String = "",
    val videos: MutableList<ItemVideo> = ArrayList()
)
