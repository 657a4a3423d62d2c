package id.co.lorridex.gitsutils

import android.content.Context
import androidx.preference.PreferenceManager
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.source.local.DataLocalSource
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteSource

object Injection {

    // The default SharedPreferences: the PPOB wallet (id.weltarex.pay.util.Injection) reads the same
    // "pref-user-token" and "pref-user-id" from there.
    fun provideGitsRepository(context: Context): DataRepository {
        return DataRepository.getInstance(DataRemoteSource(context),
            DataLocalSource(context, PreferenceManager.getDefaultSharedPreferences(context)))
    }
}
