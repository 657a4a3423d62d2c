/*
 * Plays a reminder for one stored schedule entry whose id comes in the start intent.
 * onStartCommand loads that entry from the repository, stores it as JSON on the service's intent
 * field, may ask SchedulerService to plan the next month, and then prepares a raw sound
 * asynchronously. When preparation ends, onPrepared calls startReminding, which reads the entry
 * back and, by reminderType and delayTime, either posts the notification and vibrates or posts it
 * with a silence action and plays the sound. The builder, notification manager, player and the two
 * flags are shared by these steps, and onCreate must run first because it creates them and
 * registers the receiver that silences playback.
 */
package id.co.lorridex.gitsutils.jadwal_alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.format.DateFormat

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.gson.Gson

import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.NotificationUtil
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.extensions.dateFromTimeString
import id.gits.gitsmvvmkotlin.base.BaseService

import java.util.Calendar
import java.util.Locale

/**
 * Every notification here is posted under id 1111, so each later notify replaces the same
 * notification rather than adding another.
 */
class JadwalService : BaseService(), MediaPlayer.OnPreparedListener {
    var mediaPlayer: MediaPlayer? = null
    private var mWakeLock: PowerManager.WakeLock? = null
    var intent: Intent? = null
    var mNotifBuilder: NotificationCompat.Builder? = null
    var notificationManager: NotificationManager? = null
    /**
     * Set in onPrepared. isPlayed is set in startReminding, and onPrepared checks it so that a
     * second preparation after a reminder has played stops the service instead of reminding again.
     */
    var isPrepared = false
    var isPlayed = false
    /**
     * Assigned in onCreate, and the lookup in onStartCommand is skipped through the safe call
     * while it is still null.
     */
    var repository: DataRepository? = null
    val TAG = "JadwalService"

    // When the day after this schedule falls in another month, ask the scheduler to plan the next month
    fun scheduleForNextMonth(data: JadwalModel) {
        // Formats the entry date and the following day as "MM-yyyy" and compares the two. Only the
        // last day of a month gives a different pair. Because the year is part of the pair, the
        // step from December into January is also caught.
        data.run {
            val nextDayMonth =
                Calendar.getInstance().also { it.time = date.dateFromTimeString("yyyy-MM-dd", true) }
                    .apply { add(Calendar.DAY_OF_YEAR, 1) }.let {
                        "${DateFormat.format("MM", it.timeInMillis)}-${
                            DateFormat.format("yyyy", it.timeInMillis)
                        }"
                    }
            val thisMonth =
                "${DateFormat.format("MM", date.dateFromTimeString("yyyy-MM-dd", true))}-${
                    DateFormat.format(
                        "yyyy",
                        date.dateFromTimeString("yyyy-MM-dd", true)
                    )
                }"
            // The extra "is-schedule-next-month" is the only thing passed, so SchedulerService
            // must work out which month to plan by itself.
            if (thisMonth != nextDayMonth) {
                val intent = Intent(applicationContext, SchedulerService::class.java).apply {
                    putExtra("is-schedule-next-month", true)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applicationContext.startForegroundService(intent)
                } else {
                    applicationContext.startService(intent)
                }
            }
        }
    }

    /**
     * A missing "intent-jadwal-id" extra falls back to id 0.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent != null) {
            repository?.getJadwalById(intent.getLongExtra("intent-jadwal-id", 0),
                object : BaseDataSource.GitsResponseCallback<JadwalModel?> {
                    override fun onProgressVisibilty(showProgress: Boolean) {}
                    override fun onFailed(statusCode: Int, errorMessage: String?) {
                        // Before stopping, this posts a foreground notification with empty title
                        // and text under id 1111, the same id that the builder's notification
                        // uses.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val notif = NotificationUtil(applicationContext).createNotification(
                                "", "")
                            startForeground(1111, notif)
                        }
                        stopMe()
                    }

                    override fun onSuccess(data: JadwalModel?, code: Int, message: String) {
                        if (data != null) {
                            // The same received intent gets the entry JSON and is kept in the
                            // field. This must happen before initiateMediaPlayer, which reads the
                            // entry back from the field.
                            intent.apply {
                                putExtra(
                                    "intent-jadwal-model",
                                    Gson().toJson(data)
                                )
                            }.let {
                                this@JadwalService.intent = it
                            }
                            scheduleForNextMonth(data)
                            initiateMediaPlayer()
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val notif = NotificationUtil(applicationContext).createNotification(
                                    "", "")
                                startForeground(1111, notif)
                            }
                            stopMe()
                        }
                    }

                    override fun onFinish() {}
                })
        }

        // With START_STICKY the system may restart the service with a null intent after killing
        // it. In that case nothing is looked up and the service idles in the foreground.
        return START_STICKY
    }

    /**
     * Runs after prepareAsync succeeds and keeps the prepared player.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer = mp
        isPrepared = true
        if (isPlayed.not()) {
            startReminding()
        } else {
            stopMe()
        }
    }

    /**
     * The lock was created in onCreate with ACQUIRE_CAUSES_WAKEUP, so acquiring it turns the
     * screen on. Acquire has a 2000 ms timeout, and the finally block releases the lock as soon as
     * acquire returns.
     */
    private fun acquireWakeLock() {
        try {
            mWakeLock?.acquire(2000)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mWakeLock?.release()
        }
    }

    /**
     * Vibrates once for 2000 ms and ignores any error. stopForeground(false) runs in every case,
     * so the service leaves the foreground state while its notification stays visible.
     */
    private fun startVibrate() {
        try {
            val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                v.vibrate(2000)
            }
        } catch (e: Exception) {
        } finally {
            stopForeground(false)
        }
    }

    /**
     * Stops and releases the player only while it is playing, then unregisters the receiver that
     * onCreate registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        }
        mediaPlayer = MediaPlayer()
        unregisterReceiver(receiver)
    }

    fun stopMe() {
        stopSelf()
    }

    /**
     * Picks a raw sound from the entry title: "Imsakiyah" gives imsak, "Dhuha" or "Terbit" gives
     * bell, and any other title gives adzan. If the JSON is missing or cannot be parsed, the
     * method returns without preparing, so onPrepared and startReminding never run for this start.
     */
    fun initiateMediaPlayer() {
        intent.let {
            val res =
                if (it?.getStringExtra("intent-jadwal-model").isNullOrEmpty()
                        .not()
                ) {
                    try {
                        val data =
                            Gson().fromJson<JadwalModel>(
                                it?.getStringExtra(
                                    "intent-jadwal-model"
                                ), JadwalModel::class.java
                            )
                        when (data.title) {
                            "Imsakiyah" -> R.raw.imsak
                            "Dhuha", "Terbit" -> R.raw.bell
                            else -> R.raw.adzan
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                } else {
                    return
                }
            try {
                // The raw resource sits inside the package file, so the player needs its offset
                // and length as well as the descriptor. The descriptor is closed once
                // setDataSource has taken it.
                resources.openRawResourceFd(res).run {
                    mediaPlayer?.setDataSource(fileDescriptor, startOffset, length)
                    close()
                }
                // Preparation finishes asynchronously and continues in onPrepared. A failure here
                // is only printed, which leaves the service running without a reminder.
                mediaPlayer?.prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This also calls startForeground, so the service is in the foreground before any lookup
        // starts.
        initiateNotifBuilder()
        repository = Injection.provideGitsRepository(applicationContext)
        // From TIRAMISU on, the export flag is passed explicitly. RECEIVER_NOT_EXPORTED keeps the
        // delete broadcast limited to this app's own senders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, IntentFilter("NOTIFICATION_DELETED"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, IntentFilter("NOTIFICATION_DELETED"))
        }
        mWakeLock =
            (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "Service"
            )
        // Declared as notification-ringtone sonification so the sound plays on the ringtone
        // volume; before LOLLIPOP the ring stream is used for the same effect.
        mediaPlayer = MediaPlayer()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaPlayer?.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
        } else {
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_RING)
        }
        // When the sound ends, the service leaves the foreground, the "SENYAPKAN ADZAN" action is
        // removed from the builder, and the notification is reposted under 1111 without the
        // button.
        mediaPlayer?.setOnCompletionListener {
            stopForeground(false)
            mNotifBuilder?.mActions?.clear()
            notificationManager?.notify(1111, mNotifBuilder?.build())
        }
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }
        mediaPlayer?.setOnPreparedListener(this)
    }

    /**
     * The content intent opens the activity named by the string and is built with request code
     * 1111 and FLAG_ONE_SHOT, so tapping it launches the activity only once.
     */
    fun initiateNotifBuilder() {
        val actions = arrayOfNulls<Intent>(1)
        actions[0] = Intent()
        actions[0]!!.setClass(
            applicationContext, Class.forName(
                "id.jalsano.feature_jadwal.jadwal_solat_v3.JadwalSolatV3Activity"
            )
        )
        // From S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added there.
        val pi: PendingIntent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivities(
                applicationContext, 1111,
                actions, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivities(
                applicationContext, 1111,
                actions, PendingIntent.FLAG_ONE_SHOT
            )
        }
        // The title and channel are fixed here. The content text is filled in later by
        // startReminding, and auto-cancel dismisses the notification when it is tapped.
        mNotifBuilder = NotificationCompat.Builder(this, "Weltarex")
            .setSmallIcon(R.drawable.ic_notif_weltarex)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .setContentTitle("Assalaamu\'alaykum,")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setContentIntent(pi)
        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notifications need a channel from O on. The channel is created with high importance, and
        // setChannelId ties the builder to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel =
                NotificationChannel("Weltarex", "Weltarex", importance)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            mNotifBuilder!!.setChannelId("Weltarex")
            notificationManager!!.createNotificationChannel(notificationChannel)
        }
        startForeground(1111, mNotifBuilder!!.build())
    }

    /**
     * Runs only after onPrepared has set isPrepared. isPlayed is set first, so any later
     * preparation stops the service.
     */
    fun startReminding() {
        if (isPrepared) {
            isPlayed = true
            if (intent?.getStringExtra("intent-jadwal-model").isNullOrEmpty()
                    .not()
            ) {
                try {
                    acquireWakeLock()
                    val data =
                        Gson().fromJson<JadwalModel>(
                            intent?.getStringExtra(
                                "intent-jadwal-model"
                            ), JadwalModel::class.java)
                    // The delete broadcast is attached only to the silence action. The receiver
                    // below handles it by stopping the sound and removing the action.
                    val deleteIntent = Intent("NOTIFICATION_DELETED")
                    val delIntent =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            PendingIntent.getBroadcast(
                                applicationContext, 0,
                                deleteIntent,
                                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                            )
                        } else {
                            PendingIntent.getBroadcast(
                                applicationContext, 0,
                                deleteIntent,
                                PendingIntent.FLAG_ONE_SHOT
                            )
                        }
                    // "Terbit" and "Imsakiyah" get fixed texts. Any other title is lowercased with
                    // the default locale and placed inside the prayer sentence.
                    val text =
                        when (data.title) {
                            "Terbit" -> "Sudah masuk waktu terbit."
                            "Imsakiyah" -> "Sudah masuk waktu imsak."
                            else -> "Yuk, sholat ${data.title.lowercase(Locale.getDefault())}! Sudah masuk waktunya."
                        }
                    mNotifBuilder?.setContentText(text)?.setStyle(
                        NotificationCompat.BigTextStyle().bigText(
                            text
                        )
                    )
                    // For reminderType 1, and for type 2 with any delayTime other than 1, the
                    // notification is posted and the phone vibrates. Type 2 with delayTime 1 adds
                    // the silence action and plays the sound. Any other reminderType posts
                    // nothing.
                    when (data.reminderType) {
                        1 -> {
                            notificationManager?.notify(1111, mNotifBuilder?.build())
                            startVibrate()
                        }
                        2 -> {
                            if (data.delayTime == 1) {
                                mNotifBuilder?.addAction(
                                    R.drawable.ic_sound_off_green,
                                    "SENYAPKAN ADZAN", delIntent
                                )
                                notificationManager?.notify(1111, mNotifBuilder?.build())
                                mediaPlayer?.start()
                            } else {
                                notificationManager?.notify(1111, mNotifBuilder?.build())
                                startVibrate()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure here, such as bad JSON, stops the service without posting a
                    // reminder.
                    stopMe()
                    e.printStackTrace()
                }
            } else {
                stopMe()
            }
        }
    }

    /**
     * Receives "NOTIFICATION_DELETED" from the silence action built in startReminding.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            stopForeground(false)
            // The player is released and set to null only while it is playing. This makes the
            // check in onDestroy false afterwards, so the player is not stopped or released a
            // second time.
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
            }
            // Removes the silence button and reposts under 1111, so the notification stays visible
            // without the action.
            mNotifBuilder?.mActions?.clear()
            notificationManager?.notify(1111, mNotifBuilder?.build())
        }
    }
}
