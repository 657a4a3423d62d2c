package id.weltarex.pay.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// View models of the PPOB screens, made by ViewModelFactory: one per fragment, or one per activity (shared).

fun <T : ViewModel> Fragment.obtainViewModel(viewModelClass: Class<T>): T =
    ViewModelProvider(this, ViewModelFactory.getInstance(requireActivity().application)).get(viewModelClass)

/**
 * The JVM name differs because the extension above compiles to the same static signature
 * (Fragment, Class).
 */
@JvmName("obtainViewModelOf")
fun <T : ViewModel> obtainViewModel(fragment: Fragment, viewModelClass: Class<T>): T =
    fragment.obtainViewModel(viewModelClass)

/**
 * This is activity-scoped: every caller using the same activity gets the same instance.
 */
fun <T : ViewModel> AppCompatActivity.obtainViewModel(viewModelClass: Class<T>): T =
    ViewModelProvider(this, ViewModelFactory.getInstance(application)).get(viewModelClass)
