/*
 * One page of ActivityType items, together with a value for fetching the next page.
 */
package id.co.lorridex.gitsutils.data.model

data class ActivityPagination(
    val newList: List<ActivityType>? = null,
    val nextPage: String? = null
)
