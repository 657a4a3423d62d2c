package id.gits.gitsmvvmkotlin.main.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import id.co.lorridex.gitsbase.BaseViewModel

/**
 * A screen whose layout is a data-binding layout: [bindLayoutRes] is bound into [viewBinding], [bindToolbarId]
 * (0 for none) becomes the action bar, then the view model is set up, observed and the work started.
 * [setMeesageType] 1 offers the offline dialog when the connection is lost.
 */
abstract class BaseActivity<B : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity() {

    lateinit var viewBinding: B

    private lateinit var mViewModel: VM

    /**
     * The view model is read through a lambda on each broadcast. By then onCreate has set
     * mViewModel, because onStart registers only after it.
     */
    private val connectivityWatcher by lazy {
        ConnectivityWatcher(this, { mViewModel }, { backToOnline() })
    }

    abstract fun bindLayoutRes(): Int

    open fun bindToolbarId(): Int = 0

    abstract fun setMeesageType(): Int

    abstract fun onSetViewModel(): VM

    abstract fun clearObserver(viewModel: VM)

    abstract fun onCreateObserver(viewModel: VM)

    abstract fun onStartWork()

    open fun backToOnline() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DataBindingUtil.setContentView(this, bindLayoutRes())
        // Without a lifecycle owner, LiveData used in binding expressions would not update the
        // layout.
        viewBinding.lifecycleOwner = this
        if (bindToolbarId() != 0) setSupportActionBar(findViewById<Toolbar>(bindToolbarId()))
        mViewModel = onSetViewModel()
        // Observers are attached before the work starts, so the first results are not missed.
        onCreateObserver(mViewModel)
        onStartWork()
    }

    override fun onStart() {
        super.onStart()
        // This uses the same condition as onStop so the two calls pair up. unregisterReceiver
        // throws IllegalArgumentException for a receiver that was never registered.
        if (setMeesageType() == 1) connectivityWatcher.register()
    }

    override fun onStop() {
        if (setMeesageType() == 1) connectivityWatcher.unregister()
        super.onStop()
    }

    override fun onDestroy() {
        // Observers are cleared while the view model is still reachable, before the activity is
        // torn down.
        clearObserver(mViewModel)
        super.onDestroy()
    }
}
