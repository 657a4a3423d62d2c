/*
 * Activity-scoped view model holding the login flag shared by the charity screens.
 */
package id.gits.feature_charity_corner

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel

class CharityGlobalVm(val context: Application) : BaseViewModel(context) {

    var doingLogin = false;

}
