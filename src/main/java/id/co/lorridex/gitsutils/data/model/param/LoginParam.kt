/*
 * Bundles login fields; every field has a default, with rememberMe starting at 1.
 */
package id.co.lorridex.gitsutils.data.model.param

data class LoginParam(
    val email: String = "",
    val password: String = "",
    val fcmToken: String = "",
    val rememberMe: Int = 1,
    val method: String = "",
    val token: String = ""
)
