/*
 * View model for payment screens: eventRequesting is observable LiveData, isPaymentFailed is a
 * plain flag, and isLoggedIn calls hasLoggedIn on every read.
 */
package id.co.lorridex.gitsutils.mvvm.payment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import id.co.lorridex.gitsbase.BaseViewModel

class PaymentViewModel(val context: Application) : BaseViewModel(context) {
    val eventRequesting = MutableLiveData<Boolean>()
    var isPaymentFailed = false
    val isLoggedIn: Boolean
        get() = hasLoggedIn()
}
