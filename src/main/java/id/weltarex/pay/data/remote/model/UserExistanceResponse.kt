package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

// status is "registered" once the account has a PIN
data class UserExistanceResponse(
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("status") val status: String? = null
)
