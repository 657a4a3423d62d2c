/*
 * Gson model of one quiz question; every parameter has a default, so Kotlin gives Gson a no-arg
 * constructor, and a missing choices or user_answer key keeps the empty list.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class QuestionDao(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("choices")
    val choices: List<ChoiceDao> = emptyList(),
    @SerializedName("choice_answer_id")
    val choiceAnswerId: Int? = null,
    @SerializedName("user_answer")
    val userAnswer: List<UserAnswer> = emptyList()
)
