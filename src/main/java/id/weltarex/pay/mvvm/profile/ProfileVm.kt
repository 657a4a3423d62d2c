/*
 * Profile view model that only keeps the application and the Repository; it adds no behaviour of
 * its own.
 */
package id.weltarex.pay.mvvm.profile

import android.app.Application
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository

class ProfileVm(val context: Application, val repo: Repository) : BaseViewModel(context) {

}
