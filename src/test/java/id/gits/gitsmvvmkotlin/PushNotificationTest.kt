package id.gits.gitsmvvmkotlin

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import id.co.lorridex.gitsutils.firebase.YukSholatMessagingService
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.main.activity.detail.ActivityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 9: a push message handled by YukSholatMessagingService shows its notification, which opens the screen its type names. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : ShellTestSupport() {

    private fun push(type: String, objectId: String, notificationId: String): Intent {
        val service = Robolectric.setupService(YukSholatMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", type); putString("title", "Yuk Sholat"); putString("body", "Ada kabar untuk Anda")
            putString("object_id", objectId); putString("image", ""); putString("notification_id", notificationId)
        }))
        val manager = app.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(notificationId.toInt())
        assertEquals("Ada kabar untuk Anda", shadowOf(notification).contentText.toString())
        return shadowOf(notification.contentIntent).savedIntents.single()
    }

    @Test
    fun pushMessagesOpenTheScreenTheirTypeNames() {
        signIn()
        repository.setfirstInstall()
        val klinik = push("klinik_alfatihah", "7", "41")
        assertEquals(ActivityDetailActivity::class.java.name, klinik.component?.className)
        assertEquals(7, klinik.getIntExtra("klinik-id", 0))

        val payment = push("payment", "", "42")
        assertEquals(MainActivity::class.java.name, payment.component?.className)
        val main = startMain(payment)
        assertEquals(id.gits.gitsmvvmkotlin.R.id.nav_activity, main.findViewById<BottomNavigationView>(id.gits.gitsmvvmkotlin.R.id.nav_view).selectedItemId)
    }
}
