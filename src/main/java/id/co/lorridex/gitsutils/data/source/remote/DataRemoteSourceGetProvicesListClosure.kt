/*
 * Unwraps a Provices response for a ProvincesListCallback. The list reaches onSuccess only when
 * both the response's data and that data's content are non-null. Errors go to onFailed, and
 * onFinish fires before either path.
 */
package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.Provices
import io.reactivex.disposables.Disposable

class DataRemoteSourceGetProvicesListClosure(
    private val callback: DataSource.ProvincesListCallback,
    private val source: DataRemoteSource
): SingleRemoteCallback<BaseApiResponse<Provices>>() {
    override fun onApiSucess(data: BaseApiResponse<Provices>) {
        data.data?.let {
            // A missing level at either step ends the success path silently, leaving the caller
            // with onFinish alone.
            it.content?.let { listData ->
                callback.onSuccess(listData)
            }

        }
    }

    override fun onApiError(code: Int, errorMessage: String) {
        callback.onFailed(code, errorMessage)
    }

    override fun onAddSubscribe(disposable: Disposable) {
        source.addSubscribe(disposable)
    }

    override fun onCompleted() {
        callback.onFinish()
    }
}
