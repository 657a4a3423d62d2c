/*
 * Intent callback that sets the event page type to 1 and adds the view model's eventId, read each
 * time it is invoked.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.content.Intent

internal class HomeFragmentSetupViewsClosure1x7x1(private val fragment: HomeFragment) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.putExtra("event-page-type", 1)
        intent.putExtra("event-id-intent", fragment.viewModel.eventId)
    }
}
