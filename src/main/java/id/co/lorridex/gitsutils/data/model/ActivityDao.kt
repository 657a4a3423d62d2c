/*
 * Gson model of one activity entry. It implements ActivityType, so it can sit in mixed activity
 * lists.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class ActivityDao(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("ustadz")
    val ustadz: Ustadz? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("status")
    val status: String? = null
) : ActivityType
