/*
 * Holds a coupon record that Gson fills from JSON by key; every property defaults to null, so a
 * missing key leaves it null.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Coupon(

    @field:SerializedName("cover_image") val coverImage: String? = null,
    @field:SerializedName("created_at") val createdAt: String? = null,
    @field:SerializedName("expired_at") val expiredAt: String? = null,
    @field:SerializedName("id") val id: Int? = null,
    @field:SerializedName("title") val title: String? = null,
    @field:SerializedName("transaction_type") val transactionType: String? = null,
    @field:SerializedName("updated_at") val updatedAt: Any? = null,

    @field:SerializedName("is_voucher") val isVoucher: Boolean? = null,
    @field:SerializedName("value") val discountValue: Double? = null,
    @field:SerializedName("value_type") val valueType: String? = null,
    @field:SerializedName("transaction_types") val eventType: List<TransactionType>? = null
)
