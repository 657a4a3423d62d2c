/*
 * Holds one coupon or voucher, whose value is read together with its valueType string.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemCoupon(
    val id: Int = 0,
    val banner: String = "",
    val couponTitle: String = "",
    val expiration: String = "",
    val isVoucher: Boolean = false,
    val value: Double = 0.0,
    val valueType: String = "",
)
