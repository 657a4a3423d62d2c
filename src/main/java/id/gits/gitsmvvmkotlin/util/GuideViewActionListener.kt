/*
 * Callback pair for the skip and next actions of a guide view.
 */
package id.gits.gitsmvvmkotlin.util

interface GuideViewActionListener {
    fun onClickSkip()
    fun onClickNext()
}
