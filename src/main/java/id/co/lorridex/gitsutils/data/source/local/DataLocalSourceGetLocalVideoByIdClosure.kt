/*
 * Observer for a Single of one LocalVideo that forwards it, or the failure, to
 * GetLocalVideoIdCallback.
 */
package id.co.lorridex.gitsutils.data.source.local

import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DataLocalSourceGetLocalVideoByIdClosure(private val callback: DataSource.GetLocalVideoIdCallback, private val source: DataLocalSource): SingleObserver<LocalVideo>{

    override fun onError(e: Throwable) {
        // Code 0 and the raw, possibly null, message are passed; no progress toggle happens on
        // either path.
        callback.onFailed(0, e.message)
    }

    override fun onSubscribe(d: Disposable) {
        source.addSubscribe(d)
    }

    override fun onSuccess(t: LocalVideo) {
        callback.onSuccess(t)
    }

}
