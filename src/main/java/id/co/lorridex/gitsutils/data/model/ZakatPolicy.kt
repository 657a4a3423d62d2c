/*
 * Gson model carrying one content string, which is null when the key is absent.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class ZakatPolicy(
    @SerializedName("content")
    val content: String? = null
)
