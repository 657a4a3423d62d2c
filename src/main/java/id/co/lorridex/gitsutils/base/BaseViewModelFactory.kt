/*
 * ViewModel factory that ignores the requested class and returns whatever creator builds, with an
 * unchecked cast.
 */
package id.co.lorridex.gitsutils.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BaseViewModelFactory<VM : ViewModel>(val creator: () -> VM) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
}
