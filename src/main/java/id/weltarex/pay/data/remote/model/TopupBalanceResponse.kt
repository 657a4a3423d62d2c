package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

// A top-up request: transfer amount (nominal plus unique code) to the method's account before expiredAt
data class TopupBalanceResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("unique_code") val uniqueCode: Double? = null,
    @SerializedName("nominal") val nominal: Double? = null,
    @SerializedName("expired_at") val expiredAt: String? = null,
    @SerializedName("topup_method") val topupMethod: TopupMethodResponse? = null
)
