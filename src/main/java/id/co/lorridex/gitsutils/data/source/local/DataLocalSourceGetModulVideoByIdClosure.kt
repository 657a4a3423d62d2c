/*
 * Observer for a Single of one SectionLocalVideo that hides progress and forwards the section to a
 * generic GitsResponseCallback.
 */
package id.co.lorridex.gitsutils.data.source.local

import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DataLocalSourceGetModulVideoByIdClosure(private val callback: BaseDataSource.GitsResponseCallback<SectionLocalVideo>, private val source: DataLocalSource):
    SingleObserver<SectionLocalVideo> {
    override fun onSuccess(t: SectionLocalVideo) {
        callback.onProgressVisibilty(false)
        callback.onSuccess(t)
    }

    /**
     * The subscription is handed to the source's addSubscribe.
     */
    override fun onSubscribe(d: Disposable) {
        source.addSubscribe(d)
    }

    override fun onError(e: Throwable) {
        callback.onProgressVisibilty(false)
        // Errors become code 404; a null message falls back to a fixed text.
        callback.onFailed(404, e.message ?: "Data tidak ditemukan")
    }


}
