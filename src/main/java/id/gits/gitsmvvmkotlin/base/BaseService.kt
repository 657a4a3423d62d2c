/*
 * Base for lifecycle-aware services that tie RxJava subscriptions to the service's life. onCreate
 * makes one CompositeDisposable, addSubscribe collects disposables into it, and onDestroy clears
 * them before the superclass teardown runs.
 */
package id.gits.gitsmvvmkotlin.base

import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseService : LifecycleService() {
    private var compositeDisposable: CompositeDisposable? = null

    override fun onCreate() {
        super.onCreate()
        initCompositeDisposable()
    }

    override fun onDestroy() {
        clearSubscribe()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent)
    }

    private fun initCompositeDisposable() {
        if (this.compositeDisposable == null) {
            this.compositeDisposable = CompositeDisposable()
        }
    }

    private fun clearSubscribe() {
        if (this.compositeDisposable != null && compositeDisposable != null) {
            compositeDisposable!!.clear()
        }
    }

    /**
     * Before onCreate the container is null, so a disposable passed then is neither kept nor
     * disposed.
     */
    fun addSubscribe(disposable: Disposable) {
        if (compositeDisposable != null) {
            compositeDisposable!!.add(disposable)
        }
    }
}
