/*
 * Feeds data-only Firebase messages to YukSholatMessagingService and checks the notification each
 * one posts: its text, its picture when an image URL is given, and the single intent its content
 * PendingIntent would launch. The type field chooses the target screen, and object_id becomes the
 * integer extra that screen reads. For a payment message, the test starts MainActivity with the
 * returned intent to see which tab it selects.
 */
package id.gits.gitsmvvmkotlin

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import id.co.lorridex.gitsutils.firebase.YukSholatMessagingService
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.main.activity.detail.ActivityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message handled by YukSholatMessagingService shows its notification, which opens the screen its type names. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : ShellTestSupport() {

    /**
     * notificationId is both sent in the message and used to find the posted notification, so it
     * must parse as an integer.
     */
    private fun push(type: String, objectId: String, notificationId: String, image: String = ""): Intent {
        val service = Robolectric.setupService(YukSholatMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", type); putString("title", "Yuk Sholat"); putString("body", "Ada kabar untuk Anda")
            // Optional keys are left out rather than sent empty, so the service sees them as
            // missing.
            if (objectId.isNotEmpty()) putString("object_id", objectId)
            if (image.isNotEmpty()) putString("image", image)
            putString("notification_id", notificationId)
        }))
        val manager = app.getSystemService(NotificationManager::class.java)
        // The notification may be posted after work off the main thread, so it is polled for.
        waitUntil("the notification") { shadowOf(manager).getNotification(notificationId.toInt()) != null }
        val notification = shadowOf(manager).getNotification(notificationId.toInt())
        assertEquals("Ada kabar untuk Anda", shadowOf(notification).contentText.toString())
        if (image.isNotEmpty()) assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
        // The content intent must hold exactly one saved intent; single() fails otherwise.
        return shadowOf(notification.contentIntent).savedIntents.single()
    }

    @Test
    fun pushMessagesOpenTheScreenTheirTypeNames() {
        signIn()
        repository.setfirstInstall()
        val klinik = push("klinik_alfatihah", "7", "41")
        assertEquals(ActivityDetailActivity::class.java.name, klinik.component?.className)
        // The object_id sent as the string "7" arrives as an Int extra.
        assertEquals(7, klinik.getIntExtra("klinik-id", 0))

        // a payment message names no object and carries no image
        val payment = push("payment", "", "42")
        assertEquals(MainActivity::class.java.name, payment.component?.className)
        // Starting MainActivity with the notification's own intent is what makes it select the
        // activity tab.
        val main = startMain(payment)
        assertEquals(id.gits.gitsmvvmkotlin.R.id.nav_activity, main.findViewById<BottomNavigationView>(id.gits.gitsmvvmkotlin.R.id.nav_view).selectedItemId)

        // a message with an image shows the picture from the media bucket
        val news = push("news", "2", "43", "https://media-bucket.example/media/news/sehat-puasa.jpg")
        // The news screen is compared by its class name as a string.
        assertEquals("id.gits.feature_news.NewsActivity", news.component?.className)
        assertEquals(2, news.getIntExtra("news-id", 0))
    }
}
