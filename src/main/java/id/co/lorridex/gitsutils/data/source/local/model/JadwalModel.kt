/*
 * A jadwal row whose id Room generates when null; reminderType and delayTime default to 1 and are
 * changed by updateReminder.
 */
package id.co.lorridex.gitsutils.data.source.local.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "jadwal")
data class JadwalModel(
    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    var date: String,
    var reminderType: Int = 1,
    var time: String,
    var title: String,
    var delayTime: Int = 1,
)
