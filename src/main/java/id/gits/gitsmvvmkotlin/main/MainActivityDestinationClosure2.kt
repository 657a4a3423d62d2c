/*
 * Puts the given id into an intent under the intent-hafiz-id key.
 */
package id.gits.gitsmvvmkotlin.main

import android.content.Intent

internal class MainActivityDestinationClosure2(private val id: Int) : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
        intent.putExtra("intent-hafiz-id", id)
  }
}
