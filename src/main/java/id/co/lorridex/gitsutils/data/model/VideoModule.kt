/*
 * Describes a single video within a series as Gson reads it from JSON, tied to its series by
 * videoSeriesId and to neighbouring videos by next and previous.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * When built without them, all fields default to null except next and previous, which default to
 * 0.
 */
data class VideoModule(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("is_free")
    val isFree: Boolean? = null,
    @SerializedName("length")
    val length: Long? = null,
    @SerializedName("section_number")
    val sectionNumber: Int? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("url_download")
    val urlDownload: String? = null,
    @SerializedName("video_series_id")
    val videoSeriesId: Int? = null,
    @SerializedName("next")
    val next: Int? = 0,
    @SerializedName("previous")
    val previous: Int? = 0
)
