/*
 * Gson model of badge counts, per section and in total. Any count absent from the JSON stays null.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class BadgeDao(
    @SerializedName("payment")
    val payment: Int? = null,
    @SerializedName("klinik_alfatihah")
    val klinik_alfatihah: Int? = null,
    @SerializedName("total")
    val total: Int? = null
)
