/*
 * Describes one product item that Gson builds from JSON, with each key annotated on the backing
 * field.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their keys: adminFee maps to admin and description to descr;
 * nominal is a String here, and all values default to null.
 */
data class ItemPulsaResponse(

    @field:SerializedName("clientPrice")
    val clientPrice: Int? = null,

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("nominal")
    val nominal: String? = null,

    @field:SerializedName("payeeCode")
    val payeeCode: String? = null,

    @field:SerializedName("productCode")
    val productCode: String? = null,

    @field:SerializedName("adminFee")
    val admin: Double? = null,

    @field:SerializedName("billedPrice")
    val billedPrice: Double? = null,

    @field:SerializedName("description")
    val descr: String? = null
)
