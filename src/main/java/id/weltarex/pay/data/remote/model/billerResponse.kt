package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

// What the biller answered for a PLN payment
data class billerResponse(
    @SerializedName("cust_ref_no") val custRefNo: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("cust_name") val custName: String? = null,
    @SerializedName("price_category") val priceCategory: String? = null,
    @SerializedName("stand_meter") val standMeter: String? = null
)
