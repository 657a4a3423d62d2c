/*
 * Checks what a user without a purchase of series 2 can reach, both as a guest and as a signed-in
 * account that has not bought it. In both cases only the first module is unlocked, no download
 * starts, and a locked module never reaches the player.
 */
package id.gits.video_premium.detail

import android.view.View
import id.gits.video_premium.R
import id.gits.video_premium.VideoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The access rule of paid modules: only free modules play until the series is bought; nothing is downloaded. */
@RunWith(RobolectricTestRunner::class)
class PaidModuleAccessTest : VideoTestSupport() {

    @Test
    fun aGuestPlaysOnlyTheFreeModuleAndIsAskedToSignInToBuy() {
        val video = openSeries(2)
        val modules = rows(video, R.id.recycler_modul, 3)
        // Only the first of the three modules is unlocked, and the download icons are invisible on
        // every row.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), modules.map { it.findViewById<View>(R.id.imgv_lock).visibility })
        assertTrue(modules.all { it.findViewById<View>(R.id.imgv_download).visibility == View.INVISIBLE })

        modules[1].findViewById<View>(R.id.rel_parent).performClick()
        idle()
        assertTrue(textsOf(video.window.decorView).contains(app.getString(R.string.to_unlock)))
        assertNull(playerUri(video))

        modules[0].findViewById<View>(R.id.rel_parent).performClick()
        waitUntil("the free module") { playerUri(video) == media("video/sholat/1.mp4") }

        video.findViewById<View>(R.id.frame_buy_btn).performClick()
        // A guest who taps buy is sent to sign in, with that activity started for a result.
        val login = shadowOf(video).nextStartedActivityForResult
        assertEquals("id.gits.auth.AuthActivity", login.intent.component?.className)
        assertEquals(247, login.requestCode)
    }

    @Test
    fun aMemberWhoHasNotBoughtTheSeriesCannotDownloadOrOpenItsPaidModules() {
        signInWithProfile("budi@example.com")
        val video = openSeries(2)
        val modules = rows(video, R.id.recycler_modul, 3)
        modules[0].findViewById<View>(R.id.frame_action).performClick()
        modules[2].findViewById<View>(R.id.rel_parent).performClick()
        idle()
        // Neither the download tap nor the locked module's tap starts the service or prepares the
        // player, and the buy button stays shown.
        assertNull(shadowOf(app).peekNextStartedService())
        assertNull(playerUri(video))
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.frame_buy_btn).visibility)
    }
}
