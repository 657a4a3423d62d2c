/*
 * One zakat or qurban entry typed as UserActivity; date, ket and notes have no defaults and must
 * be given.
 */
package id.co.lorridex.gitsutils.data.model

data class ZakatUserActivity(val id: Int = 0,
                         val title: String = "",
                         val date: String,
                         val ket: String,
                         val isQurban: Boolean = false,
                         val notes: String
): UserActivity
