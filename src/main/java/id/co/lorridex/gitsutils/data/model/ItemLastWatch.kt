/*
 * Holds one entry of read-only values, each defaulting to zero or an empty string.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemLastWatch(
    val id: Int = 0,
    val seriesId: Int = 0,
    val title: String = "",
    val duration: Int = 0,
    val lastWatch: Int = 0,
    val thumbnail: String = "",
    val activityId: Int = 0
)
