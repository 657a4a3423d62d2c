/*
 * Fills a Bundle with the current video's section id, or 0 when there is no current video, and the
 * series id from the fragment's view model.
 */
package id.gits.video_premium.detail

import android.os.Bundle
import id.co.lorridex.gitsutils.data.model.ModulSection

internal class DetailVideoV2FmInitiateVideoPlayerOnIsPlayingChangedClosure1x1(
    private val currentVideo: ModulSection?,
    private val fragment: DetailVideoV2Fm
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putInt("video_section_id", currentVideo?.id ?: 0)
        bundle.putInt("video_series_id", fragment.viewModel.videoId)
    }
}
