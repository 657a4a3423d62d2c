/*
 * Hosts either the terms page or the profile editor, chosen by the "profile-page-type-extra"
 * value, under a toolbar whose title the fragments set through changeToolbar.
 */
package id.gits.feature_profile

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.feature_profile.tnc.TermConditionFragment

class ProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_activity)
        setupToolbar()

        // Only on first creation; after recreation the fragment manager restores the fragment
        // already shown.
        if (savedInstanceState == null) {
            replaceFragmentInActivity(
                if (intent.getStringExtra("profile-page-type-extra") == "tnc") TermConditionFragment.newInstance()
                else EditProfileFragment.newInstance(), R.id.container
            )
        }
    }

    fun changeToolbar(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.edit_profile_toolbar))
        supportActionBar?.run {
            title = ""
            setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home closes the screen as Back does, and every other item is reported as unhandled.
        if (id == android.R.id.home) {
            super.onBackPressed()
            return true
        }
        return false
    }
}
