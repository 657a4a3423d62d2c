/*
 * Gson model carrying only a name, which is null when the key is absent.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Panti(
    @SerializedName("name")
    val name: String? = null
)
