/*
 * Intent callback that puts the integer extra 906 under the "video-premium-type" key.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.content.Intent

internal object HomeFragmentSeeallLastwatchClosure : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.putExtra("video-premium-type", 906)
    }
}
