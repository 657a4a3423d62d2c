/*
 * Holds one walkthrough entry: an Int image value and text content, which is empty by default.
 */
package id.co.lorridex.gitsutils.data.model

data class WalkthroughModel(
    val image: Int,
    val content: String = ""
)
