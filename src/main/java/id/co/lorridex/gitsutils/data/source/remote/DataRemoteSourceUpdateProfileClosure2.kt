/*
 * Reports the outcome of a profile update to an UpdateProfileCallback. It registers the
 * subscription on the DataRemoteSource and hides progress when the base class signals completion.
 */
package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.data.DataSource
import io.reactivex.disposables.Disposable

class DataRemoteSourceUpdateProfileClosure2(
    private val callback: DataSource.UpdateProfileCallback,
    private val source: DataRemoteSource,
): SingleRemoteCallback<BaseApiResponse<Any>>() {
    override fun onApiSucess(data: BaseApiResponse<Any>) {
        // The whole response envelope is passed on, not only its content.
        callback.onSuccess(data)
    }

    override fun onApiError(code: Int, errorMessage: String) {
        callback.onFailed(code, errorMessage)
    }

    override fun onAddSubscribe(disposable: Disposable) {
        source.addSubscribe(disposable)
    }

    override fun onCompleted() {
        callback.onProgressVisibilty(false)
    }
}
