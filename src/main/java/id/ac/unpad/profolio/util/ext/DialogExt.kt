package id.ac.unpad.profolio.util.ext

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import id.gits.imsakiyah.R

/** A dialog (not shown yet) with [message] and one OK button; returns the dialog first and its content view last. */
fun Context.showDialogOk(message: String, okListener: View.OnClickListener): Array<Any> {
    // Callers must cast: index 0 is a Dialog and index 1 the View.
    val view = dialogOkView(this, message)
    // The layout has both buttons, so the one-button form hides the negative one.
    view.findViewById<View>(R.id.btn_tidak).visibility = View.GONE
    view.findViewById<TextView>(R.id.btn_ya).setOnClickListener(okListener)
    return arrayOf(dialogOf(this, view), view)
}

/** A dialog (not shown yet) with [message], a positive and a negative button; [styleRes] styles its views. */
fun Context.showDialogOk(
    message: String,
    positive: View.OnClickListener,
    negative: View.OnClickListener,
    styleRes: Int?,
    positiveText: String = "OK",
    negativeText: String = "Batal"
): Dialog {
    // The themed wrapper styles only the inflated views; the dialog itself still takes this
    // context's theme.
    val view = dialogOkView(if (styleRes != null) ContextThemeWrapper(this, styleRes) else this, message)
    view.findViewById<TextView>(R.id.btn_ya).apply {
        text = positiveText
        setOnClickListener(positive)
    }
    view.findViewById<TextView>(R.id.btn_tidak).apply {
        text = negativeText
        setOnClickListener(negative)
    }
    return dialogOf(this, view)
}

/**
 * Inflated without a parent, so the root's layout_ attributes are dropped and the dialog window
 * sizes it.
 */
private fun dialogOkView(context: Context, message: String): View =
    LayoutInflater.from(context).inflate(R.layout.dialog_ok, null).apply {
        findViewById<TextView>(R.id.tv_desc_showcase).text = message
    }

private fun dialogOf(context: Context, view: View) = Dialog(context).apply {
    // Must come before setContentView, because the platform rejects window features requested
    // after content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(view)
}

/** Opens the share sheet with [shareContent] as text. */
fun Activity.shareToOthers(shareTitle: String, shareContent: String) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, shareTitle)
        .putExtra(Intent.EXTRA_TEXT, shareContent)
    // The chooser shows [shareTitle]; EXTRA_SUBJECT is used only by targets that read a subject.
    startActivity(Intent.createChooser(intent, shareTitle))
}

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
