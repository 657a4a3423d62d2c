/*
 * Coupon and voucher totals read from the JSON keys total_coupon and total_voucher. Both stay null
 * when the key is missing.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class HomeVoucherCoupon(

	@SerializedName("total_coupon")
	val totalCoupon: Int? = null,

	@SerializedName("total_voucher")
	val totalVoucher: Int? = null
)
