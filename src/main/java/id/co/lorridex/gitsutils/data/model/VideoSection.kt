/*
 * Holds one section of a video series as parsed by Gson, with each property bound to a snake_case
 * JSON key through @field:SerializedName.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use,
 * leaving absent keys at these defaults; only urlDownload starts as null.
 */
data class VideoSection(

	@field:SerializedName("created_at")
	val createdAt: String? = "",

	@field:SerializedName("id")
	val id: Int? = 0,

	@field:SerializedName("length")
	val length: Int? = 0,

	@field:SerializedName("next")
	val next: Int? = 0,

	@field:SerializedName("previous")
	val previous: Int? = 0,

	@field:SerializedName("section_number")
	val sectionNumber: Int? = 0,

	@field:SerializedName("title")
	val title: String? = "",

	@field:SerializedName("updated_at")
	val updatedAt: Any? = Any(),

	@field:SerializedName("url")
	val url: String? = "",

	@field:SerializedName("video_series_id")
	val videoSeriesId: Int? = 0,

	@field:SerializedName("url_download")
	val urlDownload: String? = null
)
