/*
 * A view model built on BaseViewModel that keeps its Application in a public field.
 */
package id.gits.gitsmvvmkotlin.util.promo

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel

class DialogPromoViewModel(context: Application) : BaseViewModel(context){
    val context:Application = context
}
