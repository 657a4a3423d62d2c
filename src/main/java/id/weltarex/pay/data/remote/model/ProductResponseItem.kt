package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

// A section of the PPOB home menu
data class ProductResponseItem(
    @SerializedName("name") val name: String? = null,
    @SerializedName("products") val products: List<Product>? = null,
    @SerializedName("is_active") val isActive: Int? = null
)
