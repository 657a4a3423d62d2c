/*
 * Intent-configuring function that only sets the "page-type" extra to 2.
 */
package id.gits.gitsmvvmkotlin.main.profile

import android.content.Intent

object PageTypeTwoExtras : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("page-type", 2)
    }
}
