/*
 * Pairs an FAQ title with its content text; both fields are optional.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemFaq(
    val title: String = "",
    val content: String = ""
)
