/*
 * Splash host activity: it inflates splash_scr_activity, places a SplashScrFm into the container
 * view on first creation, and offers a static launcher that starts it in a new task.
 */
package id.weltarex.pay.mvvm.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import id.weltarex.pay.R
import id.weltarex.pay.mvvm.splash.splashscrfm.SplashScrFm

class SplashScrActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_scr_activity)
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SplashScrFm.newInstance())
                .commitNow()
        }
    }

    companion object {
        fun startThisActivity(context: Context) {
            // The caller must pass an Activity; any other Context fails this cast with
            // ClassCastException.
            val activity = context as Activity
            Intent(context, SplashScrActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also { activity.startActivity(it) }
        }
    }

}
