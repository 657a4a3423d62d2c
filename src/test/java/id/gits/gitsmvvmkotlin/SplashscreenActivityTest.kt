/*
 * Checks that the app runs under GitsApplication and that SplashscreenActivity first shows its
 * title without starting anything. Within 250 ms of main-looper time it must then start
 * MainActivity and finish itself.
 */
package id.gits.gitsmvvmkotlin

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashscreenActivityTest {

    @Test
    fun startsOnTheSplashThenOpensMainActivityByName() {
        assertTrue(RuntimeEnvironment.getApplication() is GitsApplication)
        val activity = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        // The splash layout root is the first child of android.R.id.content, and its own first
        // child must be the title TextView.
        val shown = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        assertEquals("Yuk Sholat", (shown.getChildAt(0) as TextView).text.toString())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // Only Robolectric's looper clock moves here, so the splash delay passes without real
        // waiting.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(250))

        // MainActivity is compared by its class name as a string.
        assertEquals("id.gits.gitsmvvmkotlin.main.MainActivity", shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
