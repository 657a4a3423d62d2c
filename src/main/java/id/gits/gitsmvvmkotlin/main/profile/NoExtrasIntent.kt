/*
 * Intent-configuring function that leaves the Intent unchanged, for callers needing no extras.
 */
package id.gits.gitsmvvmkotlin.main.profile

import android.content.Intent

object NoExtrasIntent: (Intent) -> Unit {
    override fun invoke(intent: Intent) {}
}
