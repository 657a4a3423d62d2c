/*
 * Describes one event in a user's activity as a UserActivity, with every field non-null and
 * defaulting to zero or empty text.
 */
package id.co.lorridex.gitsutils.data.model

data class EventUserActivity (
        val id: Int = 0,
        val title: String = "",
        val banner: String = "",
        val date: String = "",
        val ket: String = "",
        val status: String = ""
): UserActivity
