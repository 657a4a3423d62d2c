package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

// A bank to top up by transfer
data class TopupMethodResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("min_amount") val minAmount: Double? = null,
    @SerializedName("account_number") val accountNumber: String? = null,
    @SerializedName("account_name") val accountName: String? = null,
    @SerializedName("instruction") val instruction: String? = null
)
