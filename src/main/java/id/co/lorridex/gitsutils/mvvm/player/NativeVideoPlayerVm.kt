/*
 * Carries the state of the section being played and turns repository responses into a
 * ModulSection, which it publishes through latestSectionData. getVideoSectionData maps a
 * VideoSection fetched by id. getModulById maps a SectionLocalVideo record, and when that record
 * is flagged downloaded it points at an mp4 under the app's videos directory. Both loaders update
 * nextSectionId, but only getVideoSectionData sets sectionId. postLastWatchtime later sends
 * sectionId with a playback position, so which loader ran decides which id gets reported.
 */
package id.co.lorridex.gitsutils.mvvm.player

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ModulSection
import id.co.lorridex.gitsutils.data.model.VideoSection
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo
import java.io.File

class NativeVideoPlayerVm(val context: Application) : BaseViewModel(context) {
    var purchased: Boolean = false
    /**
     * Set by getVideoSectionData from the loaded section, or 0 when the section has no id.
     * getModulById does not change it, because its parameter of the same name shadows this field.
     */
    var sectionId: Int = 0
    /**
     * Both loaders overwrite this; getVideoSectionData falls back to 0 when the section has no
     * next id.
     */
    var nextSectionId: Int = 0
    var videoSec: Int = 0

    /**
     * Returns filesDir/videos by default, or filesDir/images when isVideo is false. The directory
     * and its parents are created on the first call, so later calls find it already in place.
     */
    fun getSystemDir(isVideo: Boolean = true): File {
        val videoDir = File(context.filesDir, if (isVideo) "videos" else "images")
        videoDir.let {
            if (!videoDir.exists()) videoDir.mkdirs()
        }
        return videoDir
    }

    /**
     * Receives one ModulSection per successful load from either getVideoSectionData or
     * getModulById.
     */
    val latestSectionData = SingleLiveEvent<ModulSection>()

    /**
     * Sends position as the watch time for whatever sectionId holds at call time. If no loader has
     * set that id yet, it sends 0.
     */
    fun postLastWatchtime(position: Long) {
        getDataRepository().postLastWatchTime(
            sectionId = sectionId,
            watchTime = position,
            token = "",
            callback = object : BaseDataSource.GitsResponseCallback<Any> {
                override fun onSuccess(data: Any?, code: Int, message: String) {

                }

                override fun onFinish() {

                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {

                }

                override fun onProgressVisibilty(showProgress: Boolean) {

                }
            }
        )
    }

    /**
     * Fetches a section by id; the result reaches observers only through latestSectionData.
     */
    fun getVideoSectionData(sectionsId: Int) {
        getDataRepository().getVideoSectionById(
            videoSectionId = sectionsId,
            callback = object : DataSource.GetVidSectionByIdCallback {
                override fun onSuccess(
                    data: VideoSection?,
                    code: Int,
                    message: String
                ) {
                    // A null payload publishes nothing and leaves sectionId and nextSectionId as
                    // they were.
                    data?.let { sec ->
                        sectionId = sec.id ?: 0
                        nextSectionId = sec.next ?: 0
                        // Missing fields fall back to 0 or "". For example, a section with id 7
                        // and a null url publishes id 7 with videoUrl "". No local file is set
                        // here.
                        latestSectionData.value = ModulSection(
                            id = sec.id ?: 0,
                            videoUrl = sec.url ?: "",
                            sectionNumber = sec.sectionNumber ?: 0,
                            videoId = sec.videoSeriesId ?: 0,
                            title = sec.title ?: "",
                            downloadUrl = sec.urlDownload ?: ""
                        )
                    }
                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                    // Forwards the repository's progress flag to the shared base event.
                    eventShowProgress.value = showProgress
                }

                override fun onFinish() {

                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    // A 401 status goes to tokenExpire. Any other status shows errorMessage, which
                    // may be null.
                    if (statusCode == 401) tokenExpire() else eventGlobalMessage.value = errorMessage
                }

            }
        )
    }

    /**
     * The argument is passed to the repository as the section id; it does not touch the sectionId
     * field.
     */
    fun getModulById(sectionId: Int) {
        getDataRepository().getModulVideoById(
            sectionId = sectionId,
            callback = object : BaseDataSource.GitsResponseCallback<SectionLocalVideo> {
                override fun onSuccess(data: SectionLocalVideo?, code: Int, message: String) {
                    data?.let { modul ->
                        nextSectionId = modul.nextId
                        // videoUrl is left empty. Playback relies on videoFile, which is set only
                        // when downloaded equals 1. The file name comes from the title, lowercased
                        // with spaces turned into underscores. For example, "Intro Video" gives
                        // videos/intro_video.mp4, and a null title gives videos/.mp4.
                        latestSectionData.value = ModulSection(
                            id = modul.id,
                            videoUrl = "",
                            sectionNumber = modul.sectionNumber,
                            videoId = modul.parentVideoId,
                            title = modul.title,
                            videoFile = if (modul.downloaded == 1) File(
                                File(
                                    getSystemDir(),
                                    "${(modul.title ?: "").toLowerCase().replace(" ", "_")}.mp4"
                                ).path
                            ) else null,
                            duration = modul.duration,
                            downloaded = modul.downloaded == 1
                        )
                    }
                }

                override fun onFinish() {

                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {

                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                    // Same progress forwarding as in getVideoSectionData.
                    eventShowProgress.value = showProgress
                }

            }
        )

    }

}
