/*
 * Observer for a Single of a JadwalModel list; it registers its subscription with the source, then
 * hides progress and forwards the list or the error to JadwalLocalCallback.
 */
package id.co.lorridex.gitsutils.data.source.local

import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DataLocalSourceGetLocalJadwalByMonthClosure2(private val callback: DataSource.JadwalLocalCallback, private val source: DataLocalSource)
    : SingleObserver<List<JadwalModel>> {
    override fun onSubscribe(d: Disposable) {
        source.addSubscribe(d)
    }

    override fun onSuccess(t: List<JadwalModel>) {
        callback.onProgressVisibilty(false)
        // The list is passed through unfiltered, including when empty.
        callback.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        callback.onProgressVisibilty(false)
        callback.onFailed(404, e.message ?: "Data tidak ditemukan")
    }
}
