/*
 * Describes one feature entry; only name lacks a default, so every caller must pass it.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemFeature(
    val id: Int = 0,
    val name: String,
    val transactionType: String = "",
    val packageFeature: String = "",
    val featureIcon: String = "",
    val needToLogin: Boolean = false,
    val needGender: Boolean = false,
    val needKlinikResult: Boolean = false
)
