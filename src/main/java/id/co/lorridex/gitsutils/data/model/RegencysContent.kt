package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class RegencysContent(
    @SerializedName("kabupaten")
    val kabupaten: String? = null
)
