/*
 * Intent-configuring function that sets the "page-type" extra to 1 and copies isFromSocmed into
 * "intent-socmed".
 */
package id.gits.gitsmvvmkotlin.main.profile

import android.content.Intent

class MoveToEditExtras(private val isFromSocmed: Boolean) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("page-type", 1)
        intent.putExtra("intent-socmed", isFromSocmed)
    }
}
