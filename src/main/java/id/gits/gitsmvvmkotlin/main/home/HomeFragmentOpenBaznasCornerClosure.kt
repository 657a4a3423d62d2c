/*
 * Intent callback with an empty body, so the passed intent stays unchanged.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.content.Intent

internal object HomeFragmentOpenBaznasCornerClosure : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
    }
}
