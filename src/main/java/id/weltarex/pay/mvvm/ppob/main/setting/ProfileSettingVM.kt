/*
 * Supplies the WhatsApp help number and message for the profile settings screen, along with a
 * logout action. start requests the help entries and keeps the content of the first entry whose
 * slug contains each key. A field becomes empty when no entry matches, and it keeps its value when
 * the request fails.
 */
package id.weltarex.pay.mvvm.ppob.main.setting

import android.app.Application
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.WaHelpResponse

class ProfileSettingVM (
    val context: Application,
    val repo: Repository
) : BaseViewModel(context) {

    var waPhone = ""
    var waMessage = ""

    override fun start() {
        super.start()
        repo.getWaHelp(object : BaseCallback<List<WaHelpResponse>?> {
            override fun onSuccess(response: List<WaHelpResponse>?, code: Int, message: String) {
                // A null or empty list leaves both fields unchanged.
                if (response.isNullOrEmpty()) return
                waPhone = response.firstOrNull { it.slug?.contains("number-whatsapp-qna") == true }?.content ?: ""
                waMessage = response.firstOrNull { it.slug?.contains("message-whatsapp-qna") == true }?.content ?: ""

            }
            override fun onError(code: Int, message: String) {}
            override fun showProgress(show: Boolean) {}
        })
    }

    fun logout() {
        logoutNow()
    }

}
