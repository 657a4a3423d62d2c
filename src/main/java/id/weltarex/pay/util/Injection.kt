/*
 * Builds the Repository from a RemoteDataSource and a LocalDataSource, with the local one backed
 * by the app's default SharedPreferences. ViewModelFactory calls this once, when it creates its
 * single instance.
 */
package id.weltarex.pay.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.local.LocalDataSource
import id.weltarex.pay.data.remote.RemoteDataSource

object Injection {

    fun provideRepository(context: Context): Repository {
        val remote = RemoteDataSource.getInstance(context)
        val preferences : SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return Repository.getInstance(remote,LocalDataSource.getInstance(context,preferences))
    }
}
