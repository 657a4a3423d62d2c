/*
 * A response callback for posting the last watch time; all four handlers are empty, so success,
 * failure, finish and progress are all ignored.
 */
package id.gits.video_premium.detail

import id.co.lorridex.gitsutils.base.BaseDataSource

class DetailVideoV2VmPostLastWatchtimeClosure internal constructor() : BaseDataSource.GitsResponseCallback<Any?> {
    override fun onFailed(statusCode: Int, errorMessage: String?) {
    }

    override fun onFinish() {
    }

    override fun onProgressVisibilty(showProgress: Boolean) {
    }

    override fun onSuccess(data: Any?, code: Int, message: String) {

    }
}
