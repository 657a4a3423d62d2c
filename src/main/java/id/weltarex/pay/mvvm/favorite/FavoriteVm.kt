/*
 * ViewModel that keeps an Application and a Repository as public properties and adds nothing else.
 */
package id.weltarex.pay.mvvm.favorite

import android.app.Application
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository

class FavoriteVm(
    val context: Application,
    val repo: Repository
) : BaseViewModel(context) {

}
