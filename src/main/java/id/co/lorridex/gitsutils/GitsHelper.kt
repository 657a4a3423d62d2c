/*
 * Groups request-code constants with helpers built on one private preferences file,
 * "gits-helper-pref", which Preference and SharedPreferenceUtil both use. It also provides a
 * locale override for a context. Writes use apply(), so they reach memory at once and disk later.
 */
package id.co.lorridex.gitsutils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object GitsHelper {

    object Const {
        // the first page of AssessmentActivity (2 and 3 are the question and result pages)
        const val FROM_BEGINNING_PAGETYPE = 1
        const val RESOLUTION_GPS_REQUEST_CODE = 1001
    }

    object Preference {
        private fun prefs(context: Context) = context.getSharedPreferences("gits-helper-pref", Context.MODE_PRIVATE)

        fun savePref(context: Context, key: String, value: Float) = prefs(context).edit().putFloat(key, value).apply()

        fun savePref(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

        /**
         * Returns null when the key was never saved, so a missing value can be told apart from a
         * saved 0f. Reading a key saved as an Int throws ClassCastException.
         */
        fun getPrefFloat(context: Context, key: String): Float? =
            if (prefs(context).contains(key)) prefs(context).getFloat(key, 0f) else null

        /**
         * Unlike the float getter, a missing key reads as 0 here.
         */
        fun getPrefInt(context: Context, key: String): Int = prefs(context).getInt(key, 0)

        fun removePref(context: Context, key: String) = prefs(context).edit().remove(key).apply()
    }

    object SharedPreferenceUtil {
        private const val KEY_FOREGROUND_ENABLED = "tracking_foreground_location"

        fun getLocationTrackingPref(context: Context): Boolean =
            context.getSharedPreferences("gits-helper-pref", Context.MODE_PRIVATE)
                .getBoolean(KEY_FOREGROUND_ENABLED, false)

        fun saveLocationTrackingPref(context: Context, requestingLocationUpdates: Boolean) =
            context.getSharedPreferences("gits-helper-pref", Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_FOREGROUND_ENABLED, requestingLocationUpdates).apply()
    }

    object SystemLocale {
        /**
         * Sets the process-wide default locale too. The caller must use the returned context,
         * because only its resources use the new language.
         */
        fun onAttach(context: Context, defaultLanguage: String): Context {
            val locale = Locale(defaultLanguage)
            Locale.setDefault(locale)
            // The configuration is copied so the incoming context's resources are left untouched.
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        }
    }
}
