/*
 * Non-null summary of one clinic activity, usable wherever a UserActivity is expected.
 */
package id.co.lorridex.gitsutils.data.model

data class KlinikUserActivity(
    val id: Int = 0,
    val name: String = "",
    val thumbnail: String = "",
    val date: String = "",
    val status: String = ""
): UserActivity
