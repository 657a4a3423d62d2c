package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

// A voucher claimed by the user: id of the claim and the voucher
data class RedeemVoucherResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("voucher") val voucher: VoucherResponse? = null
)
