package id.gits.gitsmvvmkotlin.main.umrah

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel

/**
 * Declares no members of its own; the fragment reads inherited dataRepository and
 * eventShowProgress.
 */
class UmrahVm (context: Application) : BaseViewModel(context) {
}
