/*
 * Gson model of one ticket: its own id and the festival id, the nested event details, and the QR
 * code both as a url_qrcode link and as a qrcode string.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class TicketDao(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("festival_id")
    val festivalId: Int? = null,
    @SerializedName("event")
    val event: EventDetailDao? = null,
    @SerializedName("url_qrcode")
    val urlQrcode: String? = null,
    @SerializedName("qrcode")
    val qrcode: String? = null
)
