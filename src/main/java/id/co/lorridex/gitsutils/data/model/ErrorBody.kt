/*
 * Holds email and password message lists; Gson matches the property names as keys.
 */
package id.co.lorridex.gitsutils.data.model

data class ErrorBody(
    val email: List<String>?,
    val password: List<String>?
)
