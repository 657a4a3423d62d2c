/*
 * Hosts one of two player fragments, chosen by the "args-is-stream" intent extra. In streaming
 * mode, VideoPlayerFragment goes into frame_container_2 and the app bar is restyled; otherwise
 * NativeVideoPlayer goes into frame_container. The companion starters write the intent extras that
 * the fragments later read back from this activity's intent. Toolbar navigation, the menu home
 * item and system back all lead to onBackPressed. There, a NativeVideoPlayer in frame_container is
 * asked to post its latest time before the activity goes back.
 */
package id.co.lorridex.gitsutils.mvvm.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import java.io.File

class VideoPlayerActivity : AppCompatActivity() {
    /**
     * Created in onCreate, so it stays null until then.
     */
    var fireAnalytic: FirebaseAnalytics? = null

    /**
     * Acts only in streaming mode. It replaces the app bar's layout params with match-parent width
     * and wrap-content height, and sets the ef_white background. In native mode the layout's own
     * settings stay.
     */
    fun setupAppbar(isStream: Boolean) {
        if (isStream) {
            findViewById<AppBarLayout>(R.id.appbar).layoutParams =
                CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.WRAP_CONTENT
                )
            findViewById<AppBarLayout>(R.id.appbar).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.ef_white
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The analytics screen is recorded before the content view is set.
        fireAnalytic = FirebaseAnalytics.getInstance(this)
        fireAnalytic?.setCurrentScreen(this, VideoPlayerActivity::class.simpleName, null)
        setContentView(R.layout.activity_video_player)
        // Sends toolbar navigation through onBackPressed, so the watch-time hook below also runs
        // for it.
        findViewById<Toolbar>(R.id.toolbar_player).setNavigationOnClickListener { onBackPressed() }
        setupAppbar(intent.getBooleanExtra("args-is-stream", false))
        // The same extra is read for both arguments, defaulting to false. A missing extra
        // therefore gives NativeVideoPlayer in frame_container.
        this.replaceFragmentInActivity(
            if (intent.getBooleanExtra(
                    "args-is-stream",
                    false
                )
            ) VideoPlayerFragment.newInstance() else NativeVideoPlayer(),
            if (intent.getBooleanExtra(
                    "args-is-stream",
                    false
                )
            ) R.id.frame_container_2 else R.id.frame_container
        )
    }

    /**
     * icon is a drawable resource id. Leaving title at its default of "" clears any title already
     * shown.
     */
    fun setupToolbarNavIcon(icon: Int, title: String = "") {
        findViewById<Toolbar>(R.id.toolbar_player).navigationIcon = ContextCompat.getDrawable(
            this,
            icon
        )
        findViewById<Toolbar>(R.id.toolbar_player).title = title
    }

    override fun onBackPressed() {
        // Looks only in frame_container, so the streaming fragment in frame_container_2 is never
        // matched here.
        currentFragment?.let {
            if (it is NativeVideoPlayer) {
                // Runs before super.onBackPressed, while the fragment is still attached.
                it.postLatestTime()
            }
        }
        super.onBackPressed()
    }

    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.frame_container)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Treats the home item the same as a back press.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    companion object {
        /**
         * Starts the player without expecting a result. The File travels as a Serializable extra,
         * and the position travels under "last-seek".
         */
        fun startThisActivity(
            context: Context,
            videoUrl: String? = null,
            isStream: Boolean = false,
            position: Long = 0L,
            videoFile: File? = null,
            sectionId: Int = 0
        ) {
            val i = Intent(context, VideoPlayerActivity::class.java)
            i.putExtra("args-video-url", videoUrl)
            i.putExtra("last-seek", position)
            i.putExtra("args-video-file", videoFile)
            i.putExtra("args-is-stream", isStream)
            i.putExtra("args-section-id", sectionId)
            context.startActivity(i)
        }

        /**
         * context must be an Activity, or the cast throws ClassCastException. The result comes
         * back to that activity's onActivityResult with request code 3492. This variant also
         * carries the next-section id, purchase flag, title and series id.
         */
        fun startThisActWithResult(
            context: Context,
            videoUrl: String? = null,
            isStream: Boolean = false,
            position: Long = 0L,
            videoFile: File? = null,
            sectionId: Int = 0,
            nextSectionId: Int = 0,
            purchased: Boolean = false,
            sectionTitle: String = "",
            videoSeriesId: Int = 0
        ) {
            val act = (context as Activity)
            val i = Intent(context, VideoPlayerActivity::class.java)
            i.putExtra("args-video-url", videoUrl)
            i.putExtra("last-seek", position)
            i.putExtra("args-video-file", videoFile)
            i.putExtra("args-is-stream", isStream)
            i.putExtra("args-section-id", sectionId)
            i.putExtra("args-next-section-id", nextSectionId)
            i.putExtra("args-purchased", purchased)
            i.putExtra("args-section-title", sectionTitle)
            i.putExtra("args-video-series-id", videoSeriesId)
            act.startActivityForResult(i, 3492)
        }
    }
}
