package id.gits.quran

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity

/**
 * The Al-Quran reader the home's Al-Quran menu starts: the list of the surahs, and a surah's ayat with their
 * translation. Its text is the app's assets quran/index.json and quran/{surah}.json (npm's quran-json, packaged by the build).
 */
class QuranActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quran_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.quran_toolbar))
        supportActionBar?.let {
            it.title = ""
            // The back arrow drawable comes from the imsakiyah module's resources.
            it.setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Only on first creation; after recreation, the restored fragment stays.
        if (savedInstanceState == null) {
            replaceFragmentInActivity(QuranFragment.newInstance(), R.id.frame_container)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up acts as back, so an open surah returns to the list before the activity is left.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
