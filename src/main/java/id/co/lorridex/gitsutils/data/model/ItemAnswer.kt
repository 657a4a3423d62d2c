/*
 * One answer choice whose selected flag starts false and is mutable, so it can be toggled in
 * place.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemAnswer(
    val id: Int = 0,
    val answer: String,
    var selected: Boolean = false
)
