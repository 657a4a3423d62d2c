package id.gits.gitsmvvmkotlin.main

import android.content.Intent

/**
 * A singleton, since there is no state. The target is opened with no extras.
 */
internal object MainActivityShowLoginGenderValidationClosure : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
        // No extras are added to the intent.
  }
}
