/*
 * One named section of the terms and conditions that getTnc lists.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

data class TncResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("content") val content: String? = null
)
