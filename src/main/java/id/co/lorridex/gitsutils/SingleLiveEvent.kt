package id.co.lorridex.gitsutils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

// A LiveData that delivers each value once (after a set or call()), e.g. for navigation and messages.
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // Flagged before dispatch, because super.setValue notifies observers at once.
        pending.set(true)
        super.setValue(t)
    }

    @MainThread
    fun call() {
        // Fires observers with null, for events that carry no value.
        value = null
    }
}
