/*
 * One page of ProvicesContent items with its Pagination data, both nullable.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Provices(

    @SerializedName("content") val content: List<ProvicesContent>?,
    @SerializedName("pagination") val pagination: Pagination?
)
