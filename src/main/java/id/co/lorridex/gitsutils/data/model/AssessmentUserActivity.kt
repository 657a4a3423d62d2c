/*
 * UserActivity record: id and title have defaults, but date and ket must be given.
 */
package id.co.lorridex.gitsutils.data.model

data class AssessmentUserActivity(
    val id:Int=0,
    val title: String = "",
    val date : String,
    val ket : String
): UserActivity
