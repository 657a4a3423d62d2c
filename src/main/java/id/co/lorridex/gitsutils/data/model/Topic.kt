/*
 * Gson-mapped id and timeout pair; each stays null when its key is absent.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Topic(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("timeout")
    val timeout: Int? = null
)
