/*
 * Holds PreviewFragment's one-shot events: the progress flag, the message text and the logout
 * signal. It also has a nullable videoFile field that starts as null.
 */
package id.gits.klinik_al_fatihah.preview

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import java.io.File

class PreviewViewModel(val context: Application) : BaseViewModel(context) {
    var videoFile: File? = null

    val progress: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val message: SingleLiveEvent<String> = SingleLiveEvent()
    val eventLogout: SingleLiveEvent<Void> = SingleLiveEvent()

}
