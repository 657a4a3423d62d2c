/*
 * Forwards a single News response to a GetNewsDetailCallback: the content on success, and the code
 * and message on failure. Each subscription is registered on the DataRemoteSource.
 */
package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.News
import io.reactivex.disposables.Disposable

class DataRemoteSourceGetNewsDetailClosure2(
    private val callback: DataSource.GetNewsDetailCallback,
    private val source: DataRemoteSource
): SingleRemoteCallback<BaseApiResponse<News>>() {
    override fun onApiSucess(data: BaseApiResponse<News>) {
        callback.onSuccess(data.content)
    }

    override fun onApiError(code: Int, errorMessage: String) {
        callback.onFailed(code, errorMessage)
    }

    override fun onAddSubscribe(disposable: Disposable) {
        source.addSubscribe(disposable)
    }

    /**
     * This runs ahead of onSuccess or onFailed, because SingleRemoteCallback calls onCompleted
     * first.
     */
    override fun onCompleted() {
        callback.onProgressVisibilty(false)
    }
}
