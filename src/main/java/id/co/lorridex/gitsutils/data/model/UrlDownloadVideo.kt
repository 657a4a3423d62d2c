/*
 * Pairs a video id with its download URL from the url_download key.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * thumbnail has no SerializedName, so Gson matches it by its own name.
 */
data class UrlDownloadVideo(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("url_download")
    val urlDownload: String? = null,
    val thumbnail: String? = null
)
