/*
 * A payment record that can be used wherever a UserActivity is expected.
 */
package id.co.lorridex.gitsutils.data.model

/**
 * date, status and highlighted have no defaults, so they must always be given.
 */
data class PaymentUserActivity(
    val id: Int = 0,
    val title: String = "",
    val subtitle: String = "",
    val date: String,
    val status: String,
    val highlighted: Boolean,
    val pdfUrl: String = "",
    val realDate: String = ""
): UserActivity
