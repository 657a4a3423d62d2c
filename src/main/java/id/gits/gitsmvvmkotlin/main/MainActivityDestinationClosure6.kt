/*
 * Sets a fixed klinik page type of 3 and the given id on an intent.
 */
package id.gits.gitsmvvmkotlin.main

import android.content.Intent

internal class MainActivityDestinationClosure6(private val id: Int) : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
        intent.putExtra("klinik-page-type", 3)
        intent.putExtra("id-klinik-fatihah-extra", id)
  }
}
