/*
 * Describes a video series for Gson parsing; only total_time and total_video need @SerializedName,
 * since the other keys match the property names.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class VideoSeries(

    val id: Int? = null,
    val title: String? = null,
    @SerializedName("total_time")
    val totalTime: Long? = null,
    val url: String? = null,
    val thumbnail: String? = "",
    val category: String? = "",
    @SerializedName("total_video")
    val totalVideo: Int? = null

)
