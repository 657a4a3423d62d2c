/*
 * A coroutine body that saves a bitmap through vm.execSaveLayoutToImageSystem.
 */
package id.gits.video_premium.detail

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

internal class DetailVideoV2VmDownloadImageToSystemOnResourceReadyClosure1x1(
    private val vm: DetailVideoV2Vm,
    private val resource: Bitmap,
    private val filename: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the title is lowercased and has its spaces replaced. For example, filename "Thumb"
        // with title "My Video" gives "Thumb_my_video.jpg", and a missing title gives
        // "Thumb_.jpg".
        val savedFile = vm
            .execSaveLayoutToImageSystem(
                resource,
                filename + "_" + (vm.contentLoaded.value?.title ?: "").toLowerCase()
                    .replace(" ", "_") + ".jpg"
            )
        val path = savedFile?.path
    }
}
