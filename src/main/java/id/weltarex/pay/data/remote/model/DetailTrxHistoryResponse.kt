/*
 * Gson model of one transaction-history detail, mapping snake_case JSON keys onto camelCase
 * properties through field-level SerializedName. Nested objects such as the biller product,
 * payment method, product and wallet top-up are parsed into their own model types. Every property
 * is nullable and defaults to null, so a key that is absent from the JSON stays null.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Money fields are Int, so a fractional or out-of-range JSON number fails parsing. Timestamps and
 * status stay raw strings. Some keys are renamed, such as product_type to prodType.
 */
data class DetailTrxHistoryResponse(
	@field:SerializedName("account")
	val account: String? = null,
	@field:SerializedName("admin_fee")
	val adminFee: Int? = null,
	@field:SerializedName("biller_product")
	val billerProduct: BillerProduct? = null,
	@field:SerializedName("biller_product_id")
	val billerProductId: Int? = null,
	@field:SerializedName("created_at")
	val createdAt: String? = null,
	@field:SerializedName("id")
	val id: Int? = null,
	@field:SerializedName("markup_price")
	val markupPrice: Int? = null,
	@field:SerializedName("pay_amount")
	val payAmount: Int? = null,
	@field:SerializedName("payment_method")
	val paymentMethod: PaymentMethod? = null,
	@field:SerializedName("payment_method_id")
	val paymentMethodId: Int? = null,
	@field:SerializedName("product")
	val product: Product? = null,
	@field:SerializedName("product_id")
	val productId: Int? = null,
	@field:SerializedName("reference_code")
	val referenceCode: String? = null,
	@field:SerializedName("remark")
	val remark: String? = null,
	@field:SerializedName("signature")
	val signature: String? = null,
	@field:SerializedName("status")
	val status: String? = null,
	@field:SerializedName("updated_at")
	val updatedAt: String? = null,
	@field:SerializedName("user_id")
	val userId: Int? = null,
	@field:SerializedName("voucher_accepter_id")
	val voucherAccepterId: Int? = null,
	@field:SerializedName("voucher_amount")
	val voucherAmount: Int? = null,
	@field:SerializedName("wallet_topup_transaction")
	val topupDetail: TopupBalanceResponse? = null,
	@field:SerializedName("product_type")
	val prodType: String? = null,
	@field:SerializedName("biller_e2pay_response")
	val billerResponse: billerResponse? = null,
	@field:SerializedName("billed_amount")
	val billedAmount: Int? = null
)
