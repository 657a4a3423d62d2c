/*
 * Defines the login action that LoginFragment implements for its button.
 */
package id.gits.auth.login

interface LoginUserActionListener {
    fun doLogin()
}
