/*
 * Adapts a Single of KurbanType list responses to a GetKurbanTypeCallback. It passes the response
 * content to onSuccess and the code and message to onFailed.
 */
package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.KurbanType
import io.reactivex.disposables.Disposable

class DataRemoteSourceGetKurbanTypeClosure2(private val callback: DataSource.GetKurbanTypeCallback, private val source: DataRemoteSource): SingleRemoteCallback<BaseApiResponse<List<KurbanType>>>() {
    override fun onApiSucess(data: BaseApiResponse<List<KurbanType>>) {
        callback.onSuccess(data.content)
    }

    override fun onApiError(code: Int, errorMessage: String) {
        callback.onFailed(code, errorMessage)
    }

    override fun onAddSubscribe(disposable: Disposable) {
        source.addSubscribe(disposable)
    }

    /**
     * The base class calls this before the result is delivered, so progress is hidden before
     * onSuccess or onFailed runs.
     */
    override fun onCompleted() {
        callback.onProgressVisibilty(false)
    }
}
