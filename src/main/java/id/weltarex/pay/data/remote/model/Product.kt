package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

// A PPOB product (menu entry); slug routes it: beli-pulsa, paket-data, pln, pascabayar
data class Product(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("is_active") val isActive: Int? = null
)
