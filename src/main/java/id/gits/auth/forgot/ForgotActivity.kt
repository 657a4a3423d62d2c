/*
 * Hosts the forgot-password flow in frame_container, starting with the email form. Fragments reach
 * the shared ForgotGlobalViewModel through obtainVM and set the toolbar title through changeTitle.
 */
package id.gits.auth.forgot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.auth.R

class ForgotActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgot_activity)
        setupToolbar()

        // After recreation the fragment manager restores the current fragment, so the form is
        // added only on first creation.
        if (savedInstanceState == null) {
            replaceFragmentInActivity(ForgotPasswordFragment.newInstance(), R.id.frame_container)
        }
    }

    /**
     * Activity-scoped, so the email form and later fragments see the same email and events.
     */
    fun obtainVM(): ForgotGlobalViewModel {
        return ViewModelProviders.of(this).get(ForgotGlobalViewModel::class.java)
    }

    fun changeTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar_forgot))
        supportActionBar?.run {
            title = ""
            setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            super.onBackPressed()
            return true
        }
        return false
    }

    companion object {
        /**
         * Starts the activity with a plain intent that carries no extras.
         */
        fun startMyActivity(context: Context) {
            context.startActivity(Intent(context, ForgotActivity::class.java))
        }
    }
}
