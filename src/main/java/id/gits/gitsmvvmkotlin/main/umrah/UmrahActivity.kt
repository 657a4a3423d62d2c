/*
 * Hosts UmrahFm in frame_container and is launched for a result with request code 28384, so the
 * caller can read what the fragment sets. Back presses do nothing, leaving closing to the
 * fragment's finish calls.
 */
package id.gits.gitsmvvmkotlin.main.umrah

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.gitsmvvmkotlin.R

class UmrahActivity : AppCompatActivity() {

    companion object {
        /**
         * The context must be an Activity; any other Context fails the cast with
         * ClassCastException.
         */
        fun startActivity(context: Context) {
            (context as Activity).startActivityForResult(
                Intent(
                    context,
                    UmrahActivity::class.java
                ), 28384
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_umrah)
        replaceFragmentInActivity(UmrahFm.newInstance(), R.id.frame_container)
    }

    override fun onBackPressed() {
    }
}
