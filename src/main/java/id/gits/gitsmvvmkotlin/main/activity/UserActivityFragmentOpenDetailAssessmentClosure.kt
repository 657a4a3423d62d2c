/*
 * Adds the given activity id and a fixed page type of 3 to an intent.
 */
package id.gits.gitsmvvmkotlin.main.activity

import android.content.Intent

internal class UserActivityFragmentOpenDetailAssessmentClosure(private val activityId: String) :
  (Intent) -> Unit {
  override fun invoke(intent: Intent) {
        intent.putExtra("activity-id", activityId)
        intent.putExtra("page-type-extra", 3)
  }
}
