/*
 * Plain setting holder with type, name and content, each an empty string by default.
 */
package id.co.lorridex.gitsutils.data.model.param

data class UserSetting(
    val type: String = "",
    val name: String = "",
    val content: String = ""
)
