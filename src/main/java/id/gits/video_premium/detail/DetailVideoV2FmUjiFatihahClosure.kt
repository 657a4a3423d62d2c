package id.gits.video_premium.detail

import android.content.Intent

internal object DetailVideoV2FmUjiFatihahClosure : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // No extras are added for this navigation.
    }
}
