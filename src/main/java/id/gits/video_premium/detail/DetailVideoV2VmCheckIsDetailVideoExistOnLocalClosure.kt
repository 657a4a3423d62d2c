/*
 * Reacts to the result of a local-video lookup for the detail screen, and the flag given at
 * construction picks one of two flows. In the download flow, a missing record inserts the detail
 * video locally and a found record fetches section data. In the screen-load flow, the result is
 * stored on vm.existOnLocal and the callback then loads remote detail or local sections. Progress
 * goes to retrieveDownload in the download flow and to eventShowProgress in the screen-load flow.
 */
package id.gits.video_premium.detail

import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo

class DetailVideoV2VmCheckIsDetailVideoExistOnLocalClosure internal constructor(
    private val fromDownloadAction: Boolean,
    private val vm: DetailVideoV2Vm, private val sectionId: Int
) : DataSource.GetLocalVideoIdCallback {
    /**
     * A failed lookup is treated as "not stored locally", not as an error to show.
     */
    override fun onFailed(statusCode: Int, errorMessage: String?) {
        if (fromDownloadAction) {
            vm.insertDetailVideoToLocal(sectionId)
        } else {
            vm.existOnLocal = false
            vm.loadDetailVideo()
        }
    }

    override fun onFinish() {
        TODO("not implemented")
    }

    override fun onProgressVisibilty(showProgress: Boolean) {
        if (fromDownloadAction) {
            vm.retrieveDownload.postValue(showProgress)
        } else {
            vm.eventShowProgress.value = showProgress
        }
    }

    /**
     * The data argument is used only in the offline branch.
     */
    override fun onSuccess(data: LocalVideo?, code: Int, message: String) {
        if (fromDownloadAction){
            vm.getVideoSectionData(sectionId, true)
        } else {
            vm.existOnLocal = true
            // Only a return value of exactly 1 counts as online, and any other value takes the
            // offline path.
            if (vm.dataRepository.isOnline() == 1){
                vm.loadDetailVideo()
            } else {
                // Offline, the local record stands in for the remote content, and sections are
                // built from local records alone because the module list is null.
                vm.offlineDataLoaded.value = data
                vm.getLocalVideoSections(null)
            }
        }

    }

}
