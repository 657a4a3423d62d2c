package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class TakeAssessmentDao(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("timeleft")
    val timeleft: Int? = null
)
