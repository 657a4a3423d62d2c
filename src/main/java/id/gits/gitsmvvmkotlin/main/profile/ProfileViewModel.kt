/*
 * Loads profile-screen data through the inherited dataRepository and exposes the results as
 * single-shot events. start first requests the whatsappNum value into a plain field. It then
 * requests the remote profile only when a user token is stored. A received profile is saved to the
 * repository before it is published on userLiveData. Progress updates drive eventRequesting, and
 * failures go either to tokenExpire or to eventMessage.
 */
package id.gits.gitsmvvmkotlin.main.profile

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.data.model.WhatsappAdmin

class ProfileViewModel(context: Application) : BaseViewModel(context) {

    val context : Application = context

    val eventRequesting = SingleLiveEvent<Boolean>()
    val eventMessage = SingleLiveEvent<String>()
    val eventLogout = SingleLiveEvent<Void>()

    val userLiveData = SingleLiveEvent<User>()
    var whatsappAdmin = ""

    fun start(){
        loadWhatsappNum()
        // Without a stored token the profile request is skipped, so userLiveData never receives a
        // value.
        if (dataRepository.userToken.isNotEmpty()){
            loadProfileRemote()
        }
    }

    fun loadWhatsappNum(){
        dataRepository.getWhatsappNum(object  : BaseDataSource.GitsResponseCallback<WhatsappAdmin> {
            override fun onFinish() {
            }

            override fun onProgressVisibilty(showProgress: Boolean) {

            }

            override fun onSuccess(data: WhatsappAdmin?, code: Int, message: String) {
                // A null response or a null number leaves whatsappAdmin as an empty string rather
                // than null.
                whatsappAdmin = data?.whatsappNum ?: ""
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
            }
        })
    }

    fun loadProfileRemote(){
        dataRepository.getUserProfile("",object : DataSource.GetUserProfileCallback {
            override fun onSuccess(data: User?, code: Int, message: String) {
                // A null user is ignored: nothing is saved and nothing is published.
                data?.let {
                    dataRepository.saveUserProfile(it)
                    userLiveData.value = it
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // Status 401 is treated as an expired token. Any other status posts errorMessage,
                // which may be null.
                if (statusCode == 401) tokenExpire()
                else eventMessage.value = errorMessage
            }

            override fun onFinish() {
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                eventRequesting.value = showProgress
            }
        })
    }
}
