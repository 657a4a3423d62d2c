/*
 * Room entity holding the display fields of one video collection as plain strings, stored once for
 * each user.
 */
package id.co.lorridex.gitsutils.data.source.local.model

import androidx.room.Entity

/**
 * The same video id may repeat across users; only the id and userId pair must be unique.
 */
@Entity(primaryKeys = ["id", "userId"])
data class LocalVideo (
    var id: Int = 0, // id koleksi video
    var userId: Int,
    var thumbnail : String = "",
    var title : String = "",
    var duration : String = "",
    var ustadzName : String = "",
    var ustadzProfile : String = "",
    var publishDate : String = "",
    var totalSection : String = "",
    var description : String = "",
    var category: String = ""
)
