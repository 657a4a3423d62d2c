/*
 * Passes a paginated News response to a GetNewsListCallback after logging how many items it holds,
 * and reports failures with their code and message. Progress is hidden in onCompleted, which the
 * base class runs before either result path.
 */
package id.co.lorridex.gitsutils.data.source.remote

import android.util.Log
import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.News
import io.reactivex.disposables.Disposable

class DataRemoteSourceGetNewsListClosure2(
    private val callback: DataSource.GetNewsListCallback,
    private val source: DataRemoteSource
): SingleRemoteCallback<BaseApiResponse<BasePaginationData<News>>>() {
    override fun onApiSucess(data: BaseApiResponse<BasePaginationData<News>>) {
        // If content or listData is null, the log reads "remote repository size: null".
        Log.d("GET_NEWS", "remote repository size: ${data.content?.listData?.size}")
        callback.onSuccess(data.content)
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
