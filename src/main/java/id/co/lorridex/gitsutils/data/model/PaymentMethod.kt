/*
 * Describes a payment method as read from JSON, with the Gson annotations mapping snake_case keys
 * to the Kotlin names.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable. image has no annotation, so it is matched by its own name, while
 * shouldLogin reads must_login.
 */
data class PaymentMethod(
    @SerializedName("admin_fee")
    val adminFee: Double? = 0.0,
    @SerializedName("created_at")
    val createdAt: String? = "",
    @SerializedName("fee_type")
    val feeType: String? = "",
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("updated_at")
    val updatedAt: Any? = Any(),
    val image: String?=null,
    @SerializedName("must_login")
    val shouldLogin: Boolean? = false
)
