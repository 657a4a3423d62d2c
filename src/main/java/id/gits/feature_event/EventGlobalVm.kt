/*
 * Reports whether the stored user profile has a gender, treating a missing profile, a null or
 * empty value, and "undefined" as not set.
 */
package id.gits.feature_event

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel

class EventGlobalVm(val context: Application) : BaseViewModel(context) {

    fun isGenderExist(): Boolean {
        val profile = getDataRepository().loadUserProfile()
        return profile?.gender.let {
            !it.isNullOrEmpty() && it != "undefined"
        }
    }

}
