/*
 * Shows a maintenance notice whose title places the caller's text into the maintenance string. It
 * returns RESULT_OK whether the user taps OK or goes back. Callers launch it through
 * startActivity, which starts it for a result under REQUEST_CODE.
 */
package id.gits.gitsmvvmkotlin.main.maintenance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import id.gits.gitsmvvmkotlin.R

class MaintenanceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance)
        val tv = findViewById<TextView>(R.id.tv_title)
        val title = getString(R.string.maintenance)
        // Every '#' in the string resource is replaced, and a missing extra leaves an empty string
        // in its place.
        tv.text = title.replace("#", intent.getStringExtra(TITLE).orEmpty())
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // The OK button also routes here, so both exits end with RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    companion object {
        const val REQUEST_CODE = 231
        const val TITLE = "title"
        fun startActivity(context: Context, title: String) {
            // Any context that is not an Activity makes this cast throw ClassCastException.
            val activity = context as Activity
            val intent = Intent(context, MaintenanceActivity::class.java)
            intent.putExtra(TITLE, title)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
