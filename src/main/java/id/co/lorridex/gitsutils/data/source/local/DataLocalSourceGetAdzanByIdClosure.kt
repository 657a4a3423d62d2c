/*
 * Observer for a Single that yields one AdzanModel: the value goes to onAdzanSelectedById, and any
 * error goes to onFailedProcess as a message string.
 */
package id.co.lorridex.gitsutils.data.source.local

import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DataLocalSourceGetAdzanByIdClosure(private val callback: DataSource.AdzanByIdCallback, private val source: DataLocalSource) :
    SingleObserver<AdzanModel>{

    override fun onSuccess(t: AdzanModel) {
        callback.onAdzanSelectedById(t)
    }

    /**
     * Each subscription is handed to the source's addSubscribe.
     */
    override fun onSubscribe(d: Disposable) {
        source.addSubscribe(d)
    }

    override fun onError(e: Throwable) {
        callback.onFailedProcess(e.message ?: "Data Adzan Tidak Ditemukan")
    }


}
