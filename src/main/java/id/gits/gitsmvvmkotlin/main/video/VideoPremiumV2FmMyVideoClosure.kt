/*
 * Callback that tags a given Intent with video premium type 814.
 */
package id.gits.gitsmvvmkotlin.main.video

import android.content.Intent

internal object VideoPremiumV2FmMyVideoClosure : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.putExtra("video-premium-type", 814)
	}
}
