/*
 * Action the walkthrough screen handles: opening auth, with isLogin choosing the starting screen.
 */
package id.gits.gitsmvvmkotlin.main.walkthrough

interface WalkthroughUserActionListener {
    fun auth(isLogin: Boolean)
}
