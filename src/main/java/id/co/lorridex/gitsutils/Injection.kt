package id.co.lorridex.gitsutils

import android.content.Context
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.source.local.DataLocalSource
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteSource

object Injection {

    // The app's own preferences file (its jadwal code's "weltarex-pref"): the PPOB wallet (id.weltarex.pay.util.Injection)
    // keeps its own "pref-user-token" and "pref-user-id" in the default SharedPreferences.
    fun provideGitsRepository(context: Context): DataRepository {
        // The local source uses the private file named here, not the default SharedPreferences.
        return DataRepository.getInstance(DataRemoteSource(context),
            DataLocalSource(context, context.getSharedPreferences("weltarex-pref", Context.MODE_PRIVATE)))
    }
}
