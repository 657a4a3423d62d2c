package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

// The operator of a phone number and its price list
data class PulsaDetailResponse(
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("prices") val prices: List<ItemPulsaResponse>? = null
)
