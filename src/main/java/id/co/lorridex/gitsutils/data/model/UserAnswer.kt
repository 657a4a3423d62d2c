/*
 * Holds one answer record decoded by Gson, pairing a question_id with the chosen choice_id; every
 * field defaults to null.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class UserAnswer (
	@field:SerializedName("choice_id") val choiceId : Int? = null,
	@field:SerializedName("id") val id : Int? = null,
	@field:SerializedName("question_id") val questionId : Int? = null
)
