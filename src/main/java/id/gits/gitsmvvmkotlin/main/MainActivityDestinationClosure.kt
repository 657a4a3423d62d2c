/*
 * Fills an intent with the origin flag, the given id as the news id, and an empty news title.
 */
package id.gits.gitsmvvmkotlin.main

import android.content.Intent

internal class MainActivityDestinationClosure(private val id: Int) : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
        intent.putExtra("origin-act", true)
        intent.putExtra("news-id", id)
        intent.putExtra("news-title", "")
  }
}
