/*
 * One adzan row serving both as a Room entity and a kotlinx.serialization type, with date and time
 * strings plus Boolean alert settings.
 */
package id.co.lorridex.gitsutils.data.source.local.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "adzan")
data class AdzanModel(
    var date: String,
    var dateHijr: String?,
    var dec10Time: String,
    var dec15Time: String,
    var dec5Time: String,
    @PrimaryKey
    var id: Int?,
    var is10minute: Boolean,
    var is15minute: Boolean,
    var is5minute: Boolean,
    var isSound: Boolean,
    var isSilent: Boolean,
    var isVibrate: Boolean,
    var isOnTime: Boolean,
    var originalTime: String,
    var title: String
)
