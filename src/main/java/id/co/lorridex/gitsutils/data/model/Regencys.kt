/*
 * Gson wrapper for a page of regency entries: the content list and its pagination.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Regencys(

    @SerializedName("content") val content: List<RegencysContent>? = null,
    @SerializedName("pagination") val pagination: Pagination? = null
)
