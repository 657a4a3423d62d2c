/*
 * Builds platform alert dialogs on the Activity passed to the constructor. Each dialog has a
 * title, a message, a cancel setting and two buttons, and every button press goes to the
 * AlertCallbackDialog supplied for that dialog. The caller must still call show() on the returned
 * dialog.
 */
package id.ac.unpad.profolio.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

class DialogUtil(private val activity: Activity) {

    /**
     * Implementers receive the dialog and the platform's button id for whichever of the two
     * buttons was pressed.
     */
    interface AlertCallbackDialog {
        fun onPositiveDialogClicked(dialogInterface: DialogInterface?, which: Int)
        fun onNegativeDialogClicked(dialogInterface: DialogInterface?, which: Int)
    }

    /** An alert (not shown yet) whose buttons call back [callback] with the dialog and the button pressed. */
    fun openAlertDialog(
        title: String,
        message: String,
        cancelable: Boolean,
        positiveText: String,
        negativeText: String,
        callback: AlertCallbackDialog
    ): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(positiveText) { dialog, which -> callback.onPositiveDialogClicked(dialog, which) }
        .setNegativeButton(negativeText) { dialog, which -> callback.onNegativeDialogClicked(dialog, which) }
        .create()
}
