/*
 * Holds a promo item; its fields keep snake_case names, and all are nullable with null defaults.
 */
package id.co.lorridex.gitsutils.data.model

data class PromoContent(
    val active: Int? = null,
    val created_at: String? = null,
    val id: Int? = null,
    val image: String? = null,
    val object_id: Int? = null,
    val object_type: String? = null,
    val updated_at: Any? = null
)
