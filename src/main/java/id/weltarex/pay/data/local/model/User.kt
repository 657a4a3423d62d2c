/*
 * Room row of the weltarexUser table, keyed by uuid; the defaults let a User be built with no
 * arguments.
 */
package id.weltarex.pay.data.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "weltarexUser")
data class User (
    @PrimaryKey var uuid: String = "",
    @ColumnInfo var email: String = "",
    @ColumnInfo var name: String = "",
    @ColumnInfo var phone: String = "",
    @ColumnInfo var id: String = ""
)
