/*
 * Fills an Intent with the home-origin flag, premium type 901 and the video id.
 */
package id.gits.gitsmvvmkotlin.main.video

import android.content.Intent

internal class VideoPremiumV2FmOnCreateViewClosure1x4x2(
		private val isFromHome: Boolean,
		private val id: Int,
		private val fragment: VideoPremiumV2Fm
) : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.apply {
			putExtra("access-video-from-home", isFromHome)
			putExtra("video-premium-type", 901)
			putExtra("video-id", id)
			// Copies the hosting activity's event id, or 0 if it has none; requireActivity throws
			// if the fragment is detached.
			putExtra("event-id-intent", fragment.requireActivity().intent.getIntExtra("event-id-intent", 0))
		}
	}
}
