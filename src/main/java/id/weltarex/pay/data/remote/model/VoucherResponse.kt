/*
 * Gson maps a voucher's id, amount and event_top_up_id fields here; any missing field stays null.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

data class VoucherResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("event_top_up_id") val eventTopUpId: Int? = null
)
