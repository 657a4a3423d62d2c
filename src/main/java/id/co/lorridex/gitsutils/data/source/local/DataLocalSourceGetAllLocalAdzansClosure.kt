/*
 * Observer for a Single that yields the stored adzan list, hiding the progress indicator before
 * every outcome and reporting through AdzansListLocalCallback.
 */
package id.co.lorridex.gitsutils.data.source.local

import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DataLocalSourceGetAllLocalAdzansClosure(private val callback: DataSource.AdzansListLocalCallback, private val source: DataLocalSource) : SingleObserver<List<AdzanModel>>{
    override fun onSuccess(t: List<AdzanModel>) {
        callback.onProgressVisibilty(false)
        // An empty list is treated as a failure with code 404, so onSuccess only ever sees at
        // least one item.
        if (t.isNotEmpty()) callback.onSuccess(t)
        else callback.onFailed(404, "Data tidak ditemukan")
    }

    override fun onSubscribe(d: Disposable) {
        source.addSubscribe(d)
    }

    override fun onError(e: Throwable) {
        callback.onProgressVisibilty(false)
        callback.onFailed(404, e.message ?: "Data tidak ditemukan")
    }


}
