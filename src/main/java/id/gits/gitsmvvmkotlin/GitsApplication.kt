/*
 * Application subclass that fixes the app to the light theme and starts AppsFlyer attribution with
 * a listener that only logs what it receives. It also applies an "en" locale to the base context.
 * It stores itself in a companion field so other code can reach the application context without
 * holding a reference.
 */
package id.gits.gitsmvvmkotlin

import android.content.Context
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

import id.co.lorridex.gitsutils.GitsHelper

class GitsApplication : MultiDexApplication() {

    private val devKey = "YOUR_APPSFLYER_DEV_KEY"

    override fun onCreate() {
        super.onCreate()
        // Set before any activity is created, so every screen starts in the non-night theme
        // whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                if (conversionData != null) {
                    for (attrName in conversionData.keys) {
                        Log.i("AppsFlyer_5.4.0", "conversion_attribute:  $attrName = ${conversionData[attrName]}")
                    }
                }
            }

            override fun onConversionDataFail(errorMessage: String?) {
                Log.e("AppsFlyer_5.4.0", "error onAttributionFailure :  $errorMessage")
            }

            override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
                if (conversionData != null) {
                    for (attrName in conversionData.keys) {
                        Log.d("AppsFlyer_5.4.0", "onAppOpen_attribute: " + attrName + " = " +
                                conversionData[attrName])
                    }
                }
            }

            override fun onAttributionFailure(errorMessage: String?) {
                Log.e("AppsFlyer_5.4.0", "error onAttributionFailure :  $errorMessage")
            }
        }

        AppsFlyerLib.getInstance().init(devKey, conversionListener, this)

        // Assigned last in onCreate; because instance is lateinit, getContext throws if it is
        // called before this line has run.
        instance = this
    }

    override fun attachBaseContext(base: Context) {
        // Runs before onCreate, so the context returned by GitsHelper.SystemLocale.onAttach for
        // "en" is the one the whole application uses from the start.
        super.attachBaseContext(GitsHelper.SystemLocale.onAttach(base, "en"))
    }

    companion object {
        lateinit var instance: GitsApplication
        fun getContext(): Context {
            return instance.applicationContext
        }
    }
}
