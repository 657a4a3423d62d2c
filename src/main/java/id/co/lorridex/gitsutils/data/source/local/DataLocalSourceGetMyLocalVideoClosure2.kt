/*
 * Observer for a Single of a LocalVideo list that hides progress and passes the list, even when
 * empty, to GetMyLocalVideoCallback.
 */
package id.co.lorridex.gitsutils.data.source.local

import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DataLocalSourceGetMyLocalVideoClosure2(private val callback: DataSource.GetMyLocalVideoCallback, private val source: DataLocalSource): SingleObserver<List<LocalVideo>>{

    override fun onSuccess(t: List<LocalVideo>) {
        callback.onProgressVisibilty(false)
        callback.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        callback.onProgressVisibilty(false)
        // Errors carry code 0 and the raw message, which may be null, with no fallback text.
        callback.onFailed(0, e.message)
    }

    override fun onSubscribe(d: Disposable) {
        source.addSubscribe(d)
    }


}
