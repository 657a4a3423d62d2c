/*
 * Holds one FAQ entry's title and body, both nullable and null by default.
 */
package id.co.lorridex.gitsutils.data.model

data class FaqDao(
    val title: String? = null,
    val body: String? = null
)
