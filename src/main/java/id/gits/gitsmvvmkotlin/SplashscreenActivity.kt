/*
 * Shows the splash layout, then after a 250 ms Handler delay opens the main activity by class name
 * and finishes itself, so Back does not return here.
 */
package id.gits.gitsmvvmkotlin

import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import id.ac.unpad.profolio.util.ext.navigatorImplicit

class SplashscreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splashscreen_activity)

        Handler().postDelayed({
            navigatorImplicit("id.gits.gitsmvvmkotlin.main.MainActivity") {

            }
            finish()
        }, 250)
    }
}
