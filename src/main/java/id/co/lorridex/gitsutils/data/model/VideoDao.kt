/*
 * Describes one video with its series position, length, price, images and subscription flags,
 * mapped from JSON by Gson.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * The thumbnail field has no SerializedName, so under Gson's default naming it binds to the key of
 * the same name. The total_time key fills duration. Absent keys keep their defaults of 0, empty
 * string or null.
 */
data class VideoDao(

    @field:SerializedName("id")
    val id: Int? = 0,

    @field:SerializedName("length")
    val length: Long? = 0L,

    @field:SerializedName("section_number")
    val sectionNumber: Int? = 0,

    @field:SerializedName("title")
    val title: String? = "",

    @field:SerializedName("url")
    val url: String? = "",

    @field:SerializedName("video_series_id")
    val videoSeriesId: Int? = 0,

    @field:SerializedName("price")
    val price: Double? = null,


    @field:SerializedName("total_time")
    val duration: Long? = null,

    val thumbnail: String? = null,

    @field:SerializedName("highlight_image")
    val highlightImage: String? = "",

    @field:SerializedName("poster_image")
    val posterImage: String? = "",

    @field:SerializedName("for_subscribe")
    val isVideoPremium: Int? = 0,

    @field:SerializedName("show_masking_subscribe")
    val showMaskingPremium: Int? = 0,

    @field:SerializedName("category_id")
    val categoryId: Int? = 0
)
