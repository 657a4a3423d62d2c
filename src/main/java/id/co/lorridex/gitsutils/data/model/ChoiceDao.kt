/*
 * Gson model of one answer choice, an id and its text; QuestionDao holds a list of these.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class ChoiceDao(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("description")
    val description: String? = null
)
