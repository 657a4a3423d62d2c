/*
 * Puts the given code string into an intent under the code-from-deeplink key.
 */
package id.gits.gitsmvvmkotlin.main

import android.content.Intent

internal class MainActivityDestinationClosure3(private val code: String) : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
        intent.putExtra("code-from-deeplink", code)
  }
}
