/*
 * Gson envelope for API replies. The payload may arrive under "content" or "data", and message and
 * code default to empty and 0.
 */
package id.co.lorridex.gitsutils.base

import com.google.gson.annotations.SerializedName
import id.co.lorridex.gitsutils.data.model.ErrorBody

data class BaseApiResponse<out T>(
    @SerializedName("content")
    val content: T? = null,
    @SerializedName("data")
    val data: T? = null,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("error")
    val error: ErrorBody? = null
)
