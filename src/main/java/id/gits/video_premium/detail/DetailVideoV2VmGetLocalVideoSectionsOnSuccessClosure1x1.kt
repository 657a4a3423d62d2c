/*
 * A coroutine body that merges remote modules with local section records through vm.mapSection and
 * publishes the resulting rows on vm.updateModule.
 */
package id.gits.video_premium.detail

import id.co.lorridex.gitsutils.data.model.VideoModule
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo
import kotlinx.coroutines.CoroutineScope

internal class DetailVideoV2VmGetLocalVideoSectionsOnSuccessClosure1x1(
    private val vm: DetailVideoV2Vm,
    private val modules: List<VideoModule>?,
    private val data: List<SectionLocalVideo>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.updateModule.value = vm.mapSection(modules, data)
    }
}
