/*
 * Adds the extras page-type set to 1 and intent-socmed set to true to a navigation Intent.
 */
package id.gits.video_premium.detail

import android.content.Intent

internal object DetailVideoV2FmOnActivityResultClosure5 : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("page-type", 1)
        intent.putExtra("intent-socmed", true)
    }
}
