/*
 * Activity-scoped state recording whether a login flow ran on this screen.
 */
package id.gits.asuh_hafiz

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel

class GlobalAsuhHafizViewModel(val context: Application) : BaseViewModel(context) {
    var doingLogin: Boolean = false
}
