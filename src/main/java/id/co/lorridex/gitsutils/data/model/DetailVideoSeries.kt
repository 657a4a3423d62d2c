/*
 * Wraps a series detail payload: the minimum appreciation amount and its nested
 * DetailVideoContent, both nullable.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class DetailVideoSeries(
	@field:SerializedName("min_amount_appreciate_video")
	val minAmountAppreciateVideo: Double? = null,

	@field:SerializedName("video_series")
	val videoSeries: DetailVideoContent? = null
)
