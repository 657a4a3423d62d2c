/*
 * Describes one coupon record that Gson reads from JSON, where SerializedName binds each
 * snake_case key to a property.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and default to null, so keys missing from the JSON stay null;
 * transId and updatedAt accept any JSON value type.
 */
data class MyCouponDao(

    @field:SerializedName("coupon")
    val coupon: Coupon? = null,

    @field:SerializedName("coupon_id")
    val couponId: Int? = null,

    @field:SerializedName("created_at")
    val createdAt: String? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("status")
    val status: String? = null,

    @field:SerializedName("trans_id")
    val transId: Any? = null,

    @field:SerializedName("updated_at")
    val updatedAt: Any? = null,

    @field:SerializedName("user_id")
    val userId: Int? = null
)
