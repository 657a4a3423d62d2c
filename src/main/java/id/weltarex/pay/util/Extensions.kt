package id.weltarex.pay.util

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlin.math.roundToInt

// The receiver forms of the PPOB helpers; the forms that take the receiver as first argument are in Helpers.kt
// (both compile to the same JVM signature, so they live in different files).

fun <T : Fragment> T.withArgs(argsBuilder: Bundle.() -> Unit): T = apply {
    // Any arguments the fragment already had are replaced, not merged.
    arguments = Bundle().apply(argsBuilder)
}

fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, frameId: Int) {
    // No back-stack entry is added, so back does not return to the replaced fragment.
    supportFragmentManager.beginTransaction().replace(frameId, fragment).commit()
}

/** Replaces the activity's frame and names the back-stack entry after the fragment's class unless a tag is given. */
fun Fragment.replaceFragmentInActivityWithBackStack(fragment: Fragment, frameId: Int, tag: String? = null) {
    // Without a tag, the entry is named by the fragment's simple class name.
    // popBackStack(InputPinFm's name, INCLUSIVE) relies on this.
    requireActivity().supportFragmentManager.beginTransaction()
        .replace(frameId, fragment)
        .addToBackStack(tag ?: fragment::class.java.simpleName)
        .commit()
}

/** Runs the action now if the fragment is resumed, otherwise once it is next resumed. */
fun Fragment.actionOnResume(action: () -> Unit) {
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        action()
    } else {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The observer is removed before running, so the action runs only once even
                    // across later resumes.
                    source.lifecycle.removeObserver(this)
                    action()
                }
            }
        })
    }
}

/**
 * The dialog is not cancelable, so back or an outside tap cannot hide the loader; only code
 * dismisses it.
 */
fun Fragment.createDialogLoader(): AlertDialog =
    AlertDialog.Builder(requireContext())
        .setView(ProgressBar(requireContext()))
        .setCancelable(false)
        .create()

/** A message dialog whose OK button runs onOk (which dismisses it); the dialog is the first item. */
fun Context.showDialogOk(message: String, onOk: View.OnClickListener): List<Dialog> {
    // The positive button has a null listener and is rewired once shown. Its click then no longer
    // dismisses on its own, so onOk must dismiss.
    val dialog = AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, null)
        .create()
    // The button exists only after the dialog is shown, hence the show listener.
    dialog.setOnShowListener { dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onOk) }
    return listOf(dialog)
}

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With nothing focused, the decor view's token still hides the keyboard.
    imm.hideSoftInputFromWindow((currentFocus ?: window.decorView).windowToken, 0)
}

/** Copies the text to the clipboard and returns the message to show. */
fun Activity.copyText(text: String): String {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("", text))
    return "Text berhasil disalin"
}

fun Activity.openWhatsApp(phone: String, message: String) {
    // Only the message is URL-encoded; the phone goes into the link as given.
    startActivity(Intent(Intent.ACTION_VIEW,
        Uri.parse("https://api.whatsapp.com/send?phone=$phone&text=${Uri.encode(message)}")))
}

fun ImageView.loadImage(url: String) {
    // Image URLs also pass through serverUrl, so the server setting redirects them too.
    Glide.with(this).load(serverUrl(url)).into(this)
}

/**
 * 16 dp at density 2.75 gives 44 px, rounded to the nearest.
 */
fun Int.getPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

fun Activity.getDeviceWidth(): Int = resources.displayMetrics.widthPixels

/**
 * The format has no fraction digits: 10000.0 gives "10.000" and 1234.56 gives "1.235".
 */
private val thousands = DecimalFormat("#,###", DecimalFormatSymbols().apply {
    groupingSeparator = '.'
    decimalSeparator = ','
})

/** "Rp 10.000" (or "10.000"); convertRpToDouble reads it back. */
fun Double.convertToRupiah(isWithRp: Boolean = true): String =
    if (isWithRp) "Rp ${thousands.format(this)}" else thousands.format(this)

/** "10.000": "." between thousands, no decimals. */
fun Double.convertToNominal(): String = thousands.format(this)

fun String.isEmailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun TextInputLayout.enableError(@StringRes message: Int) = enableError(context.getString(message))

fun TextInputLayout.enableError(message: String) {
    isErrorEnabled = true
    error = message
}

fun TextInputLayout.disableError() {
    error = null
    isErrorEnabled = false
}

/** Re-formats a date text; the text is returned as it is when it doesn't parse. */
fun String.dateFormatFromTimeString(from: String, to: String, isLocalTime: Boolean): String =
    try {
        // A pattern or text that fails, including a null parse through !!, lands in the catch and
        // returns the input unchanged.
        dateFormat(to, isLocalTime).format(dateFormat(from, isLocalTime).parse(this)!!)
    } catch (e: Exception) {
        this
    }
