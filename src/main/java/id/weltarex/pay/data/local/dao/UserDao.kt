/*
 * Room queries over the weltarexUser table; none of them filter rows, so each one reads, updates
 * or deletes the whole table.
 */
package id.weltarex.pay.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import id.weltarex.pay.data.local.model.User
import io.reactivex.Single

@Dao
interface UserDao {
    /**
     * A row with an existing uuid is replaced by the new one.
     */
    @Insert(onConflict = REPLACE)
    fun saveUser(user: User)

    @Query("UPDATE weltarexUser set name=:nameUser, email=:emailUser")
    fun updateUser(nameUser: String, emailUser: String)

    @Query("SELECT * FROM weltarexUser")
    fun getUserData(): Single<User>

    @Query("DELETE FROM weltarexUser")
    fun deleteUserData()
}
