/*
 * Holds the subscription screen's state: startWork loads the stored user profile, and
 * changeReminderType sends reminder-setting changes to the data repository. SubscriptionFm
 * receives the results through SingleLiveEvent fields and the inherited eventGlobalMessage.
 */
package id.gits.video_premium.detail.subscription

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.data.model.param.UserSetting

class SubscriptionVm(@Suppress("MemberVisibilityCanBePrivate") val context : Application) : BaseViewModel(context) {
    val userData = SingleLiveEvent<User>()

    var reminderType = ""
    val dataChanged = SingleLiveEvent<Void>()

    override fun startWork() {
        super.startWork()
        // The repository returns the profile directly rather than through a callback.
        userData.value = dataRepository.loadUserProfile()
    }

    fun changeReminderType(content: String) {
        dataRepository.userSetting(UserSetting("notification_subscribe", "reminder_setting", content), "", object : BaseDataSource.GitsResponseCallback<Any>{
            override fun onSuccess(data: Any?, code: Int, message: String) {
                // Set only on success, so after a failed request the fragment's duplicate check
                // still compares against the old value.
                reminderType = content
                eventGlobalMessage.value = "Tipe pengingat berhasil diubah"
                dataChanged.call()
            }

            override fun onFinish() {}

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 401 triggers tokenExpire instead of a message; other failures post
                // errorMessage, which may be null.
                if (statusCode == 401) tokenExpire() else eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {}
        })
    }


}
