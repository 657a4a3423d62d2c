/*
 * Gson model of content to share: a title, a body and a url, each nullable.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class GetShareContent(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("url")
    val url: String? = null
)
