package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

// The biller's product behind a purchase: prepaid or postpaid, and its operator's image
data class BillerProduct(
    @SerializedName("biller_product_type") val billerProductType: String? = null,
    @SerializedName("image") val image: String? = null
)
