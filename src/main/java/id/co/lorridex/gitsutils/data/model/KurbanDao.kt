/*
 * Nullable record where end_date keeps its snake_case name, minimum is untyped, and all fields
 * default to null.
 */
package id.co.lorridex.gitsutils.data.model

data class KurbanDao(
    val code: String? = null,
    val end_date: String? = null,
    val id: Int? = null,
    val minimum: Any? = null,
    val name: String? = null,
    val rate: Int? = null
)
