/*
 * One video category with icon, label, name and sort order, plus the series read from the JSON key
 * video_series. Every field defaults to null.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class HomeVideoCategoriesItem(
    val icon: Any? = null,
    val id: Int? = null,
    val label: String? = null,
    val name: String? = null,
    val order: Int? = null,
    @SerializedName("video_series")
    val videoSeries: List<VideoSery>? = null
)
