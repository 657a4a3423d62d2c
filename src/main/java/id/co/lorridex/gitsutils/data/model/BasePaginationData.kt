/*
 * Gson model of a paged list. @UnsafeVariance lets the covariant T appear in the mutable item
 * list.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class BasePaginationData<out T>(
    @SerializedName("data")
    val listData: MutableList<@UnsafeVariance T>? = null,
    @SerializedName("next_page_url")
    val nextPageUrl: String? = null,
    @SerializedName("total")
    val total: Int? = null
)
