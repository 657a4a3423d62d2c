/*
 * Holds one question with its ItemAnswer choices; answerPos defaults to -1, while correctAnswerId
 * and userAnswerId have no defaults and must be passed.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemQuestion(
    val id: Int = 0,
    val number: String = "",
    val question: String = "",
    val choices: List<ItemAnswer> = listOf(),
    var answerPos: Int = -1,
    var correctAnswerId: Int,
    var userAnswerId: Int
)
