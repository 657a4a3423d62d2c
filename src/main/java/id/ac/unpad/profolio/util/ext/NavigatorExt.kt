/*
 * Starts activities by class name and lets callers fill in the Intent through a lambda. The
 * top-level variant can also clear the existing task before the new activity starts.
 */
package id.ac.unpad.profolio.util.ext

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts the activity named [className]; a [requestCode] other than -1 starts it for a result. */
fun Context.navigatorImplicit(className: String, requestCode: Int = -1, isFinish: Boolean = false, init: Intent.() -> Unit) {
    val intent = Intent().setClassName(this, className)
    intent.init()
    // A request code takes effect only from an Activity. From any other Context the activity
    // starts normally, and no result comes back.
    if (requestCode != -1 && this is Activity) startActivityForResult(intent, requestCode) else startActivity(intent)
    if (isFinish && this is Activity) finish()
}

@JvmName("navigatorImplicitFrom")
fun navigatorImplicit(context: Context, className: String, requestCode: Int = -1, clearAllPrevious: Boolean = false, init: Intent.() -> Unit) {
    context.navigatorImplicit(className, requestCode) {
        // Java callers reach this variant through its @JvmName. Its flags are added before init
        // runs, so init can still change them.
        if (clearAllPrevious) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        init()
    }
}
