/*
 * Adapts a Single of Adzan list responses to an AdzansListRemoteCallback. Because the base class
 * runs onCompleted first, onFinish reaches the caller before the success or failure call.
 */
package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.Adzan
import io.reactivex.disposables.Disposable

class DataRemoteSourceGetAllRemoteAdzansClosure4(private val callback: DataSource.AdzansListRemoteCallback, private val source: DataRemoteSource): SingleRemoteCallback<BaseApiResponse<List<Adzan>>>() {
    override fun onApiSucess(data: BaseApiResponse<List<Adzan>>) {
        // A null data field ends the success path without calling onSuccess.
        data.data?.let {
            callback.onSuccess(it)
        }
    }

    override fun onApiError(code: Int, errorMessage: String) {
        callback.onFailed(code, errorMessage)
        // Progress visibility is switched off only when the request fails.
        callback.onProgressVisibilty(false)
    }

    override fun onAddSubscribe(disposable: Disposable) {
        source.addSubscribe(disposable)
    }

    override fun onCompleted() {
        callback.onFinish()
    }
}
