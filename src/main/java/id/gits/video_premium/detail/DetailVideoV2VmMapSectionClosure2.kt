/*
 * Builds the ModulSection rows for the detail screen from remote modules, local section records,
 * or both. With remote modules only, rows have no download state. With both, each remote row takes
 * its downloaded flag and local video file from a matching local record. With local records only,
 * rows have an empty video URL and point to files in the system directory. Missing remote fields
 * fall back to 0, "" or false, and the rows keep the order of their source list.
 */
package id.gits.video_premium.detail

import id.co.lorridex.gitsutils.data.model.ModulSection
import id.co.lorridex.gitsutils.data.model.VideoModule
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo
import id.co.lorridex.gitsutils.extensions.timeFromSecondFormat
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class DetailVideoV2VmMapSectionClosure2(
    private val modules: List<VideoModule>?,
    private val localSection: List<SectionLocalVideo>?,
    private val vm: DetailVideoV2Vm
) : suspend (CoroutineScope) -> ArrayList<ModulSection> {
    override suspend fun invoke(scope: CoroutineScope): ArrayList<ModulSection> {
        val modulSections = ArrayList<ModulSection>()
        // A null module list sends control to the local-only branch, and if both lists are null
        // the returned list is empty.
        if (modules != null) {
            if (localSection == null) {
                modules?.map {
                    // A null length is counted as 0 before it is formatted with the two-field
                    // pattern.
                    val duration = (it.length ?: 0L).timeFromSecondFormat("%02d:%02d")
                    modulSections.add(
                        ModulSection(
                            id = it.id ?: 0,
                            title = it.title ?: "",
                            videoUrl = it.url ?: "",
                            duration = duration,
                            thumbnail = it.thumbnail ?: "",
                            downloadUrl = it.urlDownload ?: "",
                            videoId = vm.videoId,
                            isFree = it.isFree ?: false,
                            sectionNumber = it.sectionNumber ?: 0,
                            nextId = it.next ?: 0
                        )
                    )
                }
            } else {
                // Remote modules are merged with local state by position when both lists line up one to one, else by id
                modules?.forEachIndexed { index, videoModule ->
                    val local = if (modules.size == localSection.size) localSection[index]
                    else localSection.find { it.id == videoModule.id }
                    val duration = (videoModule.length ?: 0L).timeFromSecondFormat("%02d:%02d")
                    // A module with no matching local record gets downloaded false and a null
                    // videoFile. Only a stored downloaded value of exactly 1 counts as downloaded.
                    // The video file name is the lowercased module title with spaces turned into
                    // underscores, so "Intro Part 1" becomes "intro_part_1.mp4" in
                    // vm.getSystemDir().
                    modulSections.add(
                        ModulSection(
                            id = videoModule.id ?: 0, title = videoModule.title ?: "",
                            duration = duration, sectionNumber = videoModule.sectionNumber ?: 0,
                            videoId = vm.videoId, nextId = videoModule.next ?: 0,
                            downloaded = local?.downloaded == 1,
                            videoFile = if (local?.downloaded == 1) File(
                                vm.getSystemDir(),
                                (videoModule.title ?: "").toLowerCase().replace(" ", "_") + ".mp4"
                            ) else null,
                            thumbnail = videoModule.thumbnail ?: "",
                            videoUrl = videoModule.url ?: "",
                            downloadUrl = videoModule.urlDownload ?: ""
                        )
                    )
                }
            }
        } else {
            // Duration, section number and next id come straight from the stored record. The
            // thumbnail is a file in vm.getSystemDir(false) named from the record id and vm.title,
            // so id 7 with title "My Course" gives "7_thumbnail_my_course.jpg".
            localSection?.map {
                modulSections.add(
                    ModulSection(
                        id = it.id,
                        title = it.title, videoId = vm.videoId,
                        videoUrl = "",
                        duration = it.duration,
                        videoFile = if (it.downloaded == 1) File(
                            vm.getSystemDir(),
                            (it.title ?: "").toLowerCase().replace(" ", "_") + ".mp4"
                        ) else null,
                        sectionNumber = it.sectionNumber,
                        downloaded = it.downloaded == 1,
                        thumbnail = File(
                            vm.getSystemDir(false),
                            "${it.id}_thumbnail_" + "${vm.title.toLowerCase()}".replace(
                                " ",
                                "_"
                            ) + ".jpg"
                        ),
                        nextId = it.nextId
                    )
                )
            }
        }

        // Each branch adds one row per source element, so the list is as long as whichever list
        // was iterated.
        return modulSections
    }
}
