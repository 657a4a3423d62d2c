package id.weltarex.pay.base

import com.google.gson.annotations.SerializedName
import id.weltarex.pay.data.remote.model.ErrorBody

// The envelope of every wallet API answer: {code, message, data} and, on a 400, the field errors
data class BaseApiModel<T>(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: T? = null,
    @SerializedName("error") val error: ErrorBody? = null
)
