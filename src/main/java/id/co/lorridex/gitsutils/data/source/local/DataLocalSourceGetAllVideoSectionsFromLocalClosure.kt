/*
 * Observer for a Single of stored video sections, reporting to GetVideoSectionsLocalCallback after
 * hiding the progress indicator in both outcomes.
 */
package id.co.lorridex.gitsutils.data.source.local

import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DataLocalSourceGetAllVideoSectionsFromLocalClosure(private val callback: DataSource.GetVideoSectionsLocalCallback, private val source: DataLocalSource): SingleObserver<List<SectionLocalVideo>>{
    override fun onSuccess(t: List<SectionLocalVideo>) {
        callback.onProgressVisibilty(false)
        // Empty results become a 404 failure, so the callback's onSuccess receives only a
        // non-empty list.
        if (t.isNotEmpty()) callback.onSuccess(t)
        else callback.onFailed(404, "Data tidak ditemukan")
    }
    /**
     * The subscription goes to the source's addSubscribe.
     */
    override fun onSubscribe(d: Disposable) {
        source.addSubscribe(d)
    }
    override fun onError(e: Throwable) {
        callback.onProgressVisibilty(false)
        callback.onFailed(404, e.message ?: "Data tidak ditemukan")
    }


}
