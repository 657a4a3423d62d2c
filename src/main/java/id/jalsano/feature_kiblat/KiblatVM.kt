/*
 * Supplies the activity's view model, which adds nothing to BaseViewModel.
 */
package id.jalsano.feature_kiblat

import id.co.lorridex.gitsbase.BaseViewModel
import id.gits.gitsmvvmkotlin.GitsApplication

class KiblatVM (application : GitsApplication) : BaseViewModel(application)
