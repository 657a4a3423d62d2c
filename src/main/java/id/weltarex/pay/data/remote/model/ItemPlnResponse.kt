/*
 * Describes one product item that Gson builds from JSON; the @field: target places each
 * SerializedName on the backing field, where Gson reads it.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Fee types differ: adminFee is a Double, but clientAdminFee and merchantAdminFee are Strings;
 * every property defaults to null when its key is absent.
 */
data class ItemPlnResponse(

	@field:SerializedName("adminFee")
	val adminFee: Double? = null,

	@field:SerializedName("billedPrice")
	val billedPrice: Double? = null,

	@field:SerializedName("clientAdminFee")
	val clientAdminFee: String? = null,

	@field:SerializedName("markupPrice")
	val markupPrice: Int? = null,

	@field:SerializedName("merchantAdminFee")
	val merchantAdminFee: String? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("nominal")
	val nominal: Int? = null,

	@field:SerializedName("payeeCode")
	val payeeCode: String? = null,

	@field:SerializedName("productCode")
	val productCode: String? = null
)
