/*
 * Declares the callback a registration screen uses to start registering.
 */
package id.gits.auth.register

interface RegisterUserActionListener {
    fun doRegister()
}
