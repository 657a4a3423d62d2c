/*
 * Room entity for one section row, holding the integers parentVideoId, sectionNumber, nextId and
 * downloaded next to its display strings.
 */
package id.co.lorridex.gitsutils.data.source.local.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by section id alone and with no userId column, so section rows are not kept per user.
 */
@Entity
data class SectionLocalVideo(
    @PrimaryKey
    var id : Int = 0, // id section
    var parentVideoId : Int = 0,
    var title : String = "",
    var duration: String = "",
    var downloaded : Int = 0,
    var thumbnail: String = "",
    var sectionNumber : Int = 0,
    var nextId : Int = 0
)
