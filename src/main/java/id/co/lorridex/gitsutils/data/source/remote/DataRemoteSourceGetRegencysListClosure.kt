/*
 * Unwraps a Regencys response for a RegencysListCallback. The list is passed to onSuccess only
 * when the response's data and its nested content are both present. Failures go to onFailed after
 * onFinish has already run.
 */
package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.Regencys
import io.reactivex.disposables.Disposable

class DataRemoteSourceGetRegencysListClosure(
    private val callback: DataSource.RegencysListCallback,
    private val source: DataRemoteSource
): SingleRemoteCallback<BaseApiResponse<Regencys>>() {
    override fun onApiSucess(data: BaseApiResponse<Regencys>) {
        data.data?.let {
            // If data or content is null, nothing is delivered beyond the earlier onFinish.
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
