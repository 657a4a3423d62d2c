/*
 * Holds nullable profile fields; id defaults to 0 and the rest to null.
 */
package id.co.lorridex.gitsutils.data.model.param

data class RegisterSocmedDao(
        val gender: String? = null,
        val id: Int? = 0,
        val name: String? = null,
        val token: String? = null,
        val email: String? = null
)
