package id.co.lorridex.gitsutils.extensions

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import id.co.lorridex.gitsutils.GitsHelper

/* Fragments are tagged with their class name unless a tag is given, so findFragmentByTag("NewsListFragment") finds them. */

fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, frameId: Int, tag: String = fragment.javaClass.simpleName) {
    // commit() throws if the activity has already saved its state. This helper has no state-loss
    // variant.
    supportFragmentManager.beginTransaction().replace(frameId, fragment, tag).commit()
}

/**
 * Java callers see this as replaceFragmentInActivityOf, and it always uses the default class-name
 * tag.
 */
@JvmName("replaceFragmentInActivityOf")
fun replaceFragmentInActivity(activity: AppCompatActivity, fragment: Fragment, frameId: Int) {
    activity.replaceFragmentInActivity(fragment, frameId)
}

/** Replaces the fragment in [frameId] and keeps the old one on the back stack; [allowStateLoss] commits even after the state is saved. */
fun AppCompatActivity.replaceFragmentInActivityWithBackStack(
    fragment: Fragment, frameId: Int, tag: String = fragment.javaClass.simpleName, allowStateLoss: Boolean = false
) {
    // The tag doubles as the back-stack entry name, so popBackStack(tag, ...) can return to this
    // entry.
    val transaction = supportFragmentManager.beginTransaction().replace(frameId, fragment, tag).addToBackStack(tag)
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}

/** Adds the fragment over the one in [frameId], on the back stack. */
fun AppCompatActivity.addFragmentInActivityWithBackStack(fragment: Fragment, frameId: Int, tag: String = fragment.javaClass.simpleName) {
    supportFragmentManager.beginTransaction().add(frameId, fragment, tag).addToBackStack(tag).commit()
}

/** Runs [action] now if the fragment is resumed, else the next time it resumes. */
fun Fragment.actionOnResume(action: () -> Unit) {
    // RESUMED is the highest lifecycle state, so this check passes only while the fragment is
    // resumed.
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        action()
        return
    }
    // If the fragment is destroyed before it resumes, ON_RESUME never arrives and the action is
    // dropped.
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                // The observer is removed before the action runs, so the action runs once and not
                // on every later resume.
                lifecycle.removeObserver(this)
                action()
            }
        }
    })
}

/** Shows the "turn on location" dialog of the location settings; the answer comes back with RESOLUTION_GPS_REQUEST_CODE. */
fun Activity.startGpsResolutionDialog(pendingIntent: PendingIntent) {
    try {
        // A SendIntentException, such as from a cancelled pending intent, is only logged, and no
        // dialog shows.
        startIntentSenderForResult(pendingIntent.intentSender, GitsHelper.Const.RESOLUTION_GPS_REQUEST_CODE, null, 0, 0, 0)
    } catch (e: IntentSender.SendIntentException) {
        e.printStackTrace()
    }
}

/** Opens the maker's auto-start setting (phones that stop apps in the background), so the adzan alarms can ring. */
fun setAllowAutoStart(activity: Activity) {
    // Maker screens in priority order. The first one this device can open wins, and if none
    // resolves, nothing opens.
    val autoStartScreens = listOf(
        ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
        ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
        ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
        ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
        ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
        ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
        ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")
    )
    for (component in autoStartScreens) {
        val intent = Intent().setComponent(component)
        // Each screen is resolved before starting, because starting a missing component throws
        // ActivityNotFoundException.
        if (activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
            activity.startActivity(intent)
            return
        }
    }
}

/** Whether the device has a connected network. */
fun isNetworkAvailable(context: Context, activity: Activity): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no network, activeNetworkInfo is null, and that reads as false.
    @Suppress("DEPRECATION")
    return manager.activeNetworkInfo?.isConnected == true
}
