/*
 * ViewModel holding the Application context and a Repository, with no members of its own.
 */
package id.weltarex.pay.mvvm.cart

import android.app.Application
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository

class CartVm(
    val context: Application,
    val repo: Repository) : BaseViewModel(context) { }
