/*
 * Fills an intent with the origin flag, the given id as the charity id, and a true from-deeplink
 * flag.
 */
package id.gits.gitsmvvmkotlin.main

import android.content.Intent

internal class MainActivityDestinationClosure8(private val id: Int) : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
        intent.putExtra("origin-act", true)
        intent.putExtra("args-charity_id", id)
        intent.putExtra("from-deeplink", true)
  }
}
