/*
 * Fills an intent with the fixed premium type 901, the video id, a true from-deeplink flag, and
 * the two access-source flags passed in.
 */
package id.gits.gitsmvvmkotlin.main

import android.content.Intent

internal class MainActivityDestinationClosure7(
  private val id: Int,
  private val fromHome: Boolean,
  private val fromPromo: Boolean
) : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
        intent.putExtra("video-premium-type", 901)
        intent.putExtra("video-id", id)
        intent.putExtra("from-deeplink", true)
        intent.putExtra("access-video-from-home", fromHome)
        intent.putExtra("access-video-from-promo", fromPromo)
  }
}
