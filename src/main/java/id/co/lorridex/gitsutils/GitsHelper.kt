package id.co.lorridex.gitsutils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object GitsHelper {

    object Const {
        const val RESOLUTION_GPS_REQUEST_CODE = 1001
    }

    object SystemLocale {
        fun onAttach(context: Context, defaultLanguage: String): Context {
            val locale = Locale(defaultLanguage)
            Locale.setDefault(locale)
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        }
    }
}
