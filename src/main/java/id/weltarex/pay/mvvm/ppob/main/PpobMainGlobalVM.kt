/*
 * Holds an account id, empty until assigned, and one TrxParam instance for this view model's
 * lifetime.
 */
package id.weltarex.pay.mvvm.ppob.main

import android.app.Application
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository

class PpobMainGlobalVM(
    val context: Application,
    val repo: Repository
) : BaseViewModel(context) {

    var accountId : String = ""
    val trxParam = TrxParam()

}
