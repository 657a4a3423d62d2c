/*
 * Holds the JSON body of a bill inquiry as Gson deserializes it, mapping each snake_case key
 * through its SerializedName annotation onto a Kotlin property. Every property is nullable, so
 * keys the server leaves out simply stay null.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which Gson can use before filling the fields it finds. Properties typed Any take whatever JSON
 * shape arrives, such as a string, a Double for numbers, a map or a list, and callers must check
 * the runtime type. Amounts are mostly Strings, while the two weltarex fields are Doubles.
 */
data class BillInquiryResponse(
    @SerializedName("admin_fee") val adminFee: String? = null,
    @SerializedName("admin_fee_weltarex") val adminFeeWeltarex: Double? = null,
    @SerializedName("bank_channel") val bankChannel: String? = null,
    @SerializedName("bank_id") val bankId: String? = null,
    @SerializedName("bank_ref_no") val bankRefNo: String? = null,
    @SerializedName("bill_amt") val billAmt: String? = null,
    @SerializedName("bill_period") val billPeriod: String? = null,
    @SerializedName("bill_ref_no") val billRefNo: String? = null,
    @SerializedName("billed_price_weltarex") val billedPriceWeltarex: Double? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("cust_acc_no") val custAccNo: String? = null,
    @SerializedName("cust_id") val custId: String? = null,
    @SerializedName("cust_name") val custName: String? = null,
    @SerializedName("cust_ref_no") val custRefNo: String? = null,
    @SerializedName("date_trx") val dateTrx: String? = null,
    @SerializedName("description") val description: Any? = null,
    @SerializedName("kwh") val kwh: Any? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("meter_number") val meterNumber: Any? = null,
    @SerializedName("meter_stand_cubication") val meterStandCubication: Any? = null,
    @SerializedName("nominal_voucher") val nominalVoucher: Any? = null,
    @SerializedName("paid_amt") val paidAmt: String? = null,
    @SerializedName("payee_code") val payeeCode: String? = null,
    @SerializedName("price_category_power") val priceCategoryPower: String? = null,
    @SerializedName("prices_category") val pricesCategory: String? = null,
    @SerializedName("product_code") val productCode: String? = null,
    @SerializedName("result_code") val resultCode: String? = null,
    @SerializedName("secret_code") val secretCode: Any? = null,
    @SerializedName("serial_number") val serialNumber: Any? = null,
    @SerializedName("stand_meter") val standMeter: String? = null,
    @SerializedName("tenor") val tenor: Any? = null,
    @SerializedName("token") val token: Any? = null
)
