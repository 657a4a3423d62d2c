/*
 * Gson model carrying one whatsapp_num string, which is null when the key is absent.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class WhatsappAdmin(
    @SerializedName("whatsapp_num")
    val whatsappNum: String? = null
)
