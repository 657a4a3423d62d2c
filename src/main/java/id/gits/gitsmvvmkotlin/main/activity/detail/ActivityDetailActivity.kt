/*
 * Hosts one detail fragment under a toolbar whose title and subtitle the fragment fills in through
 * changeToolbarTitle and changeToolbarSubTitle. The fragment is chosen from the "klinik-id" extra
 * that startActivity writes. The share menu item is passed on only when the hosted fragment is the
 * klinik one.
 */
package id.gits.gitsmvvmkotlin.main.activity.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import id.ac.unpad.profolio.util.ext.gone
import id.ac.unpad.profolio.util.ext.visible
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.gitsmvvmkotlin.R

/**
 * The detail of one item of the activity tab: a Klinik Al-Fatihah activity ("klinik-id") or a pending payment and
 * its instruction PDF ("pdf-url", "pdf-date", "payment-title", "payment-subtitle").
 */
class ActivityDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_detail))
        supportActionBar?.apply {
            title = ""
            setDisplayHomeAsUpEnabled(true)
            // The back arrow drawable comes from the R class of another package, not this module's
            // R.
            setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
        }
        // Runs only on first creation, because after a configuration change the fragment manager
        // restores the fragment already there. Replacing it again would throw away that fragment's
        // state.
        if (savedInstanceState == null) {
            // An id above zero picks the klinik fragment. 0, which is both the default of
            // startActivity and the fallback when the extra is missing, picks the payment
            // fragment.
            replaceFragmentInActivity(
                if (intent.getIntExtra("klinik-id", 0) > 0) KlinikActiivtyFragment.newInstance()
                else PaymentActDetailFm.newInstance(),
                R.id.frame_container
            )
        }
    }

    fun changeToolbarTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun changeToolbarSubTitle(subtitle: String) {
        findViewById<TextView>(R.id.tv_subtitle).apply {
            text = subtitle
            // An empty subtitle is made gone so it takes no space; any other text makes the view
            // visible again.
            if (subtitle.isEmpty()) gone() else visible()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow acts like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // When the payment fragment is hosted, the as? cast yields null, so the click is
            // consumed and nothing happens.
            R.id.menu_share -> {
                (supportFragmentManager.findFragmentById(R.id.frame_container) as? KlinikActiivtyFragment)?.share()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Every extra is always written, using the defaults when not given. For example,
         * startActivity(act, klinikId = 5) opens the klinik fragment with empty payment strings,
         * while an omitted klinikId of 0 opens the payment fragment.
         */
        fun startActivity(
            activity: Activity,
            klinikId: Int = 0,
            title: String = "",
            subtitle: String = "",
            pdfUrl: String = "",
            realDate: String = ""
        ) {
            val intent = Intent(activity, ActivityDetailActivity::class.java)
            intent.putExtra("klinik-id", klinikId)
            intent.putExtra("payment-title", title)
            intent.putExtra("payment-subtitle", subtitle)
            intent.putExtra("pdf-url", pdfUrl)
            intent.putExtra("pdf-date", realDate)
            activity.startActivity(intent)
        }
    }
}
