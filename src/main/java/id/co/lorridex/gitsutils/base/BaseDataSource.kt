/*
 * Callback contracts for data sources. Remote calls report success, failure, completion and
 * progress visibility; local work reports finish or failure.
 */
package id.co.lorridex.gitsutils.base

interface BaseDataSource {

    fun onClearDisposables()

    interface GitsResponseCallback<in T> {
        fun onSuccess(data: T?, code: Int = 0, message: String = "")
        fun onFailed(code: Int, errorMessage: String?)
        fun onFinish()
        fun onProgressVisibilty(showProgress: Boolean)
    }

    interface GitsResponseLocalCallback {
        fun onFinishProcess()
        fun onFailedProcess(errorMessage: String)
    }
}
