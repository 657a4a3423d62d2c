/*
 * A coroutine body that runs once remote detail content has loaded. It branches on the
 * vm.existOnLocal flag, which the local-lookup callback set earlier.
 */
package id.gits.video_premium.detail

import id.co.lorridex.gitsutils.data.model.DetailVideoContent
import kotlinx.coroutines.CoroutineScope

internal class DetailVideoV2VmLoadDetailVideoOnSuccessClosure1x1(
    private val vm: DetailVideoV2Vm,
    private val data: DetailVideoContent?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the video is stored locally, the local sections are fetched first so that their
        // download state can be merged in. Otherwise the remote modules are mapped and published
        // directly.
        if (vm.existOnLocal) {
            vm.getLocalVideoSections(data?.videoModules)
        } else {
            vm.updateModule.value = vm.mapSection(data?.videoModules)
        }

    }
}
