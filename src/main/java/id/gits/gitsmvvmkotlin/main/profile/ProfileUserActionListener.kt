/*
 * Actions the profile screen triggers: logging out and opening editing.
 */
package id.gits.gitsmvvmkotlin.main.profile

interface ProfileUserActionListener {
    fun logout()
    fun moveToEdit(isFromSocmed: Boolean = false)
}
