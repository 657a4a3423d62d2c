/*
 * Carries one video content record whose fields Gson fills from snake_case JSON keys via
 * SerializedName, with premium flags stored as integers.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and absent keys keep these
 * defaults. The two subscription flags default to 0, but an explicit JSON null still yields null.
 */
data class VideoContent(
    @field:SerializedName("category")
    val category: String? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("price")
    val price: Int? = null,

    @field:SerializedName("thumbnail")
    val thumbnail: String? = null,

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("total_time")
    val totalTime: Int? = null,

    @field:SerializedName("total_video")
    val totalVideo: Int? = null,

    @field:SerializedName("url")
    val url: String? = null,

    @field:SerializedName("for_subscribe")
    val isVideoPremium: Int? = 0,

    @field:SerializedName("show_masking_subscribe")
    val showMaskingPremium: Int? = 0,

    @field:SerializedName("category_id")
    val categoryId: Int? = null
)
