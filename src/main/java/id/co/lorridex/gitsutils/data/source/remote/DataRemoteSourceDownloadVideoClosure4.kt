/*
 * Relays the events of an RxJava Observer of ResponseBody to a download progress listener. The
 * subscription goes to both the source and the listener, and completion and errors are forwarded
 * to the listener.
 */
package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.data.DataSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody

class DataRemoteSourceDownloadVideoClosure4(
    private val callback: DataSource.DownloadProgressLitener,
    private val source: DataRemoteSource
): Observer<ResponseBody> {
    override fun onComplete() {
        callback.downloadComplete()
    }

    override fun onSubscribe(d: Disposable) {
        source.addSubscribe(d)
        callback.cancelDownload(d)
    }

    override fun onNext(t: ResponseBody) {

    }

    override fun onError(e: Throwable) {
        // A null exception message is sent as an empty string.
        callback.onError(e.message ?:"")
    }
}
