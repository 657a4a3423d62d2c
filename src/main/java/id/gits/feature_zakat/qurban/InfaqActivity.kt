/*
 * Hosts the kurban infaq screen. It sets up the toolbar with a back arrow, shows
 * InfaqQurbanFragment in the container on a fresh start, and lets its fragments set the visible
 * title through changeTitle.
 */
package id.gits.feature_zakat.qurban

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.firebase.analytics.FirebaseAnalytics
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.feature_zakat.R

/** Kurban infaq: the kurban type and the name, then the payment (EXTRA-INFAQ-TYPE-ID is the zakat type of kurban). */
class InfaqActivity : AppCompatActivity() {
    var fireAnalytic: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_infaq)
        fireAnalytic = FirebaseAnalytics.getInstance(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.infaq_toolbar))
        supportActionBar?.let {
            it.title = ""
            it.setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Skipped after recreation, because the fragment manager restores the fragment already
        // shown.
        if (savedInstanceState == null) {
            replaceFragmentInActivity(InfaqQurbanFragment.newInstance(), R.id.frame_container)
        }
    }

    fun changeTitle(title: String) {
        // The action bar title is blanked in onCreate, so this text view carries the visible
        // title.
        findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like Back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
