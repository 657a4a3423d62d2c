/*
 * Marks a navigation Intent with the extra is-login-first set to true.
 */
package id.gits.video_premium.detail

import android.content.Intent

internal object DetailVideoV2FmLoginClosure : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("is-login-first", true)
    }
}
