/*
 * Intent callback that sets the "event-page-type" extra to 3 on the intent.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.content.Intent

internal object HomeFragmentSetupViewsClosure1x8x1 : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.putExtra("event-page-type", 3)
    }
}
