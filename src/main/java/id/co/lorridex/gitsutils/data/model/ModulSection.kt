/*
 * Holds one section of a module, mixing fixed details such as id and title with changeable flags
 * for selection and download state.
 */
package id.co.lorridex.gitsutils.data.model

import java.io.File

/**
 * Every property has a default, so ModulSection() gives an empty section, and the var fields can
 * be updated in place.
 */
data class ModulSection(
    val id: Int = 0,
    val title: String = "",
    var videoUrl: String = "",
    val duration: String = "",
    val loading: Boolean = false,
    var downloaded: Boolean = false,
    var isFree: Boolean = false,
    var thumbnail: Any = "",
    var selected: Boolean = false,
    var downloadUrl: String = "",
    var videoFile: File? = null,
    var sectionNumber: Int = 0,
    var videoId: Int = 0,
    var retrieving: Boolean = false,
    var downloading: Boolean = false,
    var progress: Int = 0,
    var nextId: Int = 0
)
