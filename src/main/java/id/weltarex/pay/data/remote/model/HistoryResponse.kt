/*
 * Describes one transaction history record that Gson builds from JSON. It maps snake_case keys
 * such as product_type onto properties and nests product as a Product.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key absent from the JSON leaves its property null.
 */
data class HistoryResponse(
    @SerializedName("account")
    val account: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("pay_amount")
    val payAmount: Int? = null,
    @SerializedName("reference_code")
    val referenceCode: String? = null,
    @SerializedName("remark")
    val remark: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("product")
    val product: Product? = null,
    @SerializedName("product_type")
    val prodType: String? = null,
)
