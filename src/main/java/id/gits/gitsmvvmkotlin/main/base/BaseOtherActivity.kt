package id.gits.gitsmvvmkotlin.main.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import id.co.lorridex.gitsbase.BaseViewModel

/**
 * A screen with a plain layout ([setLayout]): the view model is set up, then the work started. When the connection
 * is lost it offers the offline dialog (if the screen can go offline); [backToOnline] runs when it comes back after
 * the offline mode.
 */
abstract class BaseOtherActivity<VM : BaseViewModel> : AppCompatActivity() {

    private lateinit var mViewModel: VM

    private val connectivityWatcher by lazy {
        ConnectivityWatcher(this, { mViewModel }, { backToOnline() })
    }

    abstract fun onSetViewModel(): VM

    abstract fun setLayout(): Int

    abstract fun onStartWork()

    open fun backToOnline() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        // The view model must be set here. onStartWork and the watcher's broadcasts both read it.
        mViewModel = onSetViewModel()
        onStartWork()
    }

    override fun onStart() {
        super.onStart()
        // The watcher is registered on every start and unregistered on every stop, so it only
        // listens while the screen is visible.
        connectivityWatcher.register()
    }

    override fun onStop() {
        connectivityWatcher.unregister()
        super.onStop()
    }
}
