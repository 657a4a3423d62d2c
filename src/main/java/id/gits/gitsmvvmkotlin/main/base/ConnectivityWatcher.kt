/*
 * Reacts to connectivity-change broadcasts while a base activity holds it registered, between
 * onStart and onStop. On each broadcast it reads the active network. When disconnected, it may
 * show the offline dialog. When connected while the repository's online flag is 0, it sets the
 * flag to 1 and runs onBackOnline. The view model is supplied by a lambda, so it is read at
 * broadcast time, after the host has assigned it.
 */
package id.gits.gitsmvvmkotlin.main.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build

import androidx.appcompat.app.AppCompatActivity

import id.co.lorridex.gitsbase.BaseViewModel
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.util.OfflineModeDialog
import id.gits.gitsmvvmkotlin.util.OfflineModeDialogListener

/**
 * Watches the connection for the base activities: when it is lost the offline dialog is offered (hosts that can go
 * offline only: MainActivity and the OfflineModeDialogListener screens), when it comes back after the offline mode
 * [onBackOnline] runs.
 */
internal class ConnectivityWatcher(
    private val activity: AppCompatActivity,
    private val viewModel: () -> BaseViewModel,
    private val onBackOnline: () -> Unit
) : BroadcastReceiver() {

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connected = manager.activeNetworkInfo?.isConnected == true
        val repository = viewModel().dataRepository
        if (!connected) {
            // The dialog is shown only if no dialog with this tag exists yet, so repeated
            // broadcasts don't stack copies. It is also skipped once state is saved, because
            // showing a fragment then throws IllegalStateException.
            if ((activity is MainActivity || activity is OfflineModeDialogListener)
                && activity.supportFragmentManager.findFragmentByTag("OfflineModeDialog") == null
                && !activity.supportFragmentManager.isStateSaved
            ) {
                OfflineModeDialog.newInstance(viewModel().hasLoggedIn())
                    .show(activity.supportFragmentManager, "OfflineModeDialog")
            }
        } else if (repository.isOnline() == 0) {
            repository.setIsOnline(1)
            onBackOnline()
        }
    }

    @Suppress("DEPRECATION")
    fun register() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // RECEIVER_NOT_EXPORTED exists only from API 33, so older versions register without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(this, filter)
        }
    }

    /**
     * Must pair with register; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    fun unregister() {
        activity.unregisterReceiver(this)
    }
}
