/*
 * Runs one video download as a foreground service and reports on it to the app's screens through
 * local broadcasts. onCreate brings the service to the foreground with a preparing notification,
 * gets the repository and registers a receiver for cancel requests. Each start command then parses
 * a video module from JSON and starts the repository download. The download callbacks update one
 * notification (id 1222) and broadcast the start, progress, failure and, once the local record is
 * updated, completion. A cancel disposes the download handle the repository supplied, broadcasts a
 * cancel notice with the video id and section number, and stops the service.
 */
package id.co.lorridex.gitsutils.video_download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.NotificationUtil
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.data.DataRepository
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ModulSection
import id.gits.gitsmvvmkotlin.base.BaseService
import io.reactivex.disposables.Disposable
import java.io.File

class VideoDownloadService: BaseService() {

    val TAG = VideoDownloadService::class.simpleName


    var isRegistered = false

    /**
     * Built by startDownload for the current module and broadcast when the UI cancels. It stays
     * null until a start command carries a module.
     */
    var cancelIntent: Intent? = null

    /**
     * Set in initiate during onCreate. While it is null, downloadVideo and
     * updateDownloadStatusOnLocal do nothing.
     */
    var repository: DataRepository? = null

    var globalVideoModule: ModulSection? = null

    /**
     * The repository hands this over through cancelDownload. If a cancel arrives before that,
     * nothing is disposed, but the service still stops.
     */
    var disposableDownloads: Disposable? = null

    var isForegroundStopped = true

    //local broadcast receiver to receive the cancel-download message from the UI
    val messageFromUI = object : BroadcastReceiver() {
        // Only the cancel action is handled, and the filter registered in initiate already limits
        // deliveries to it. The download is disposed before the cancel notice is sent and the
        // service is stopped.
        override fun onReceive(context: Context, mIntent: Intent?) {
            mIntent?.let {
                if(it.action == "intent-action-cancel-download"){
                    disposableDownloads?.let {
                        if(!it.isDisposed){
                            it.dispose()
                        }
                    }
                    if(cancelIntent != null){
                        notifyPage(cancelIntent!!)
                    }
                    stopSelf()
                }

            }
        }
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed, and such a restart may
     * pass a null intent, which the let block skips so no download begins.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        intent?.let {
            startDownload(it)
        }
        return (Service.START_STICKY)
    }

    /**
     * Every broadcast to the UI carries the video id and section number, so a screen can tell
     * which item it concerns. Callers add the status or progress extra.
     */
    fun getSendIntent(videoModule: ModulSection, action: String): Intent {
        val sendIntent = Intent(action)
        sendIntent.putExtra("video-id", videoModule.videoId)
        sendIntent.putExtra("intent-video-section-number", videoModule.sectionNumber)
        return sendIntent
    }

    /**
     * A missing or empty module extra is ignored. Otherwise the module and the cancel intent are
     * replaced, so a later start command points cancellation at the newest video.
     */
    fun startDownload(intent: Intent){
        if(!intent.getStringExtra("intent-video-module").isNullOrEmpty()){
            globalVideoModule = Gson().fromJson(intent.getStringExtra("intent-video-module"), ModulSection::class.java)
            cancelIntent = Intent("intent-action-cancel-download-page")
            cancelIntent!!.putExtra("video-id", globalVideoModule!!.videoId)
            cancelIntent!!.putExtra("intent-video-section-number", globalVideoModule!!.sectionNumber)
            downloadVideo(globalVideoModule!!)
        }
    }

    /**
     * Returns filesDir/videos by default, or filesDir/images, and creates the directory when it is
     * absent.
     */
    fun getSystemDir(isVideo: Boolean = true): File{
        val mediaStorageDir = File(applicationContext.filesDir, if(isVideo) "videos" else "images")
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs()
        }
        return mediaStorageDir
    }

    /**
     * Runs after the file is fully downloaded. Status is broadcast only once the repository
     * reports on its stored record. Either outcome takes the service out of the foreground but
     * leaves the notification visible, because stopForeground gets false.
     */
    fun updateDownloadStatusOnLocal(sectionId: Int, videoModule: ModulSection){
        repository?.let { repo ->
            repo.updateDownloadedVideoStatus(
                sectionId = sectionId,
                callback = object : DataSource.InsertVideoSectionCallback{
                    override fun onSuccess(
                        data: String?,
                        statusCode: Int,
                        message: String
                    ) {
                        val sendIntent = getSendIntent(videoModule, "intent-action-download-status").apply {
                            putExtra("intent-download-video-status", "DOWNLOAD-COMPLETED")
                        }
                        notifyPage(sendIntent)
                        stopForeground(false)
                        isForegroundStopped = true
                    }

                    override fun onFinish() {

                    }

                    override fun onProgressVisibilty(isVisible: Boolean) {

                    }

                    override fun onFailed(statusCode: Int, message: String?) {
                        val sendIntent = getSendIntent(videoModule, "intent-action-download-status").apply {
                            putExtra("intent-download-video-status", "DOWNLOAD-FAILED")
                        }
                        notifyPage(sendIntent)
                        stopForeground(false)
                        isForegroundStopped = true
                    }

                }
            )
        }
    }

    /**
     * Builds the notification first and then starts the repository download. The listener below is
     * where every UI broadcast and notification update comes from.
     */
    fun downloadVideo(videoModule: ModulSection){
        val resultIntent = Intent()
        // The target activity is looked up by name when this runs. Tapping the notification opens
        // it with type 901 and the video id.
        resultIntent.setClass(applicationContext,
            Class.forName("id.gits.video_premium.VideoPremiumV2Activity"))
        resultIntent.putExtra("video-premium-type", 901)
        resultIntent.putExtra("video-id", videoModule.videoId)
        // From API 31 a PendingIntent must state its mutability, hence FLAG_IMMUTABLE there.
        // FLAG_ONE_SHOT lets it fire only once.
        val resultPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivities(
                applicationContext, 1222, arrayOf(
                    resultIntent
                ), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivities(
                applicationContext, 1222, arrayOf(
                    resultIntent
                ), PendingIntent.FLAG_ONE_SHOT
            )
        }

        val deleteIntent = Intent("NOTIFICATION_DELETED")

        val mBuilder = NotificationCompat.Builder(this, "Weltarex")
            .setSmallIcon(R.drawable.ic_notif_weltarex)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .setContentTitle("Mengunduh Video")
            .setContentText(videoModule.title)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setAutoCancel(true)
            .setContentIntent(resultPendingIntent)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist from API 26. The channel id must match the builder's, and
        // creating an existing channel again leaves it unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channelId = "Weltarex"
            val channel = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_LOW
            )
            channel.enableLights(true)
            channel.lightColor = Color.RED
            mBuilder.setChannelId(channelId)
            notificationManager.createNotificationChannel(channel)
        }

        repository?.let { repo ->
            repo.downloadVideo(videoModule.title , videoModule.downloadUrl,getSystemDir(), object : DataSource.DownloadProgressLitener{
                override fun startDownload() {
                    val sendIntent = getSendIntent(videoModule, "intent-action-download-status").apply {
                        putExtra("intent-download-video-status", "DOWNLOAD-ON-PROG")
                    }
                    notifyPage(sendIntent)
                    mBuilder.setProgress(100, 0, false)
                    // Reuses id 1222 from initiate, so this replaces the preparing notification
                    // instead of adding a second one.
                    startForeground(1222, mBuilder.build() )
                    isForegroundStopped = false
                }

                override fun update(
                    bytesRead: Long,
                    contentLength: Long,
                    done: Boolean
                ) {
                    // Percent done, rounded: 512 of 2048 bytes gives 51200 / 2048 = 25. The same
                    // value goes to the UI broadcast and to the notification bar, whose maximum is
                    // 100.
                    val progress: Long = Math.round(bytesRead.times(100).toDouble() / contentLength)
                    val sendIntent = getSendIntent(videoModule, "intent-action-download-progress").apply {
                        putExtra("intent-download-video-progress", progress.toInt())
                    }
                    notifyPage(sendIntent)
                    mBuilder.setProgress(100, progress.toInt(), false)
                    notificationManager.notify(1222, mBuilder.build())
                }

                // The repository passes the handle of the running download here so that the cancel
                // receiver can dispose it.
                override fun cancelDownload(disposable: Disposable) {
                    disposableDownloads = disposable
                }

                override fun onError(error: String) {
                    val sendIntent = getSendIntent(videoModule, "intent-action-download-status").apply {
                        putExtra("intent-download-video-status", "DOWNLOAD-FAILED")
                    }
                    notifyPage(sendIntent)
                    stopForeground(false)
                    isForegroundStopped = true
                }

                override fun downloadComplete() {
                    // videoModule.id is used as the section id whose downloaded status gets
                    // stored, and the completion broadcast waits for that write.
                    updateDownloadStatusOnLocal(videoModule.id, videoModule)
                }

            })
        }
    }

    fun notifyPage(sendIntent: Intent){
        // Local broadcasts stay inside this app's process and reach only receivers registered with
        // the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(sendIntent)
    }

    override fun onCreate() {
        super.onCreate()
        initiate()
    }

    override fun onDestroy() {
        // The flag keeps onDestroy from unregistering a receiver that initiate never registered.
        if(isRegistered){
            LocalBroadcastManager.getInstance(applicationContext)
                .unregisterReceiver(messageFromUI)
        }
        super.onDestroy()
    }

    fun initiate(){
        // The service enters the foreground as soon as it is created, using a placeholder
        // notification under id 1222 that downloadVideo later replaces.
        startForeground(
            1222,
            NotificationUtil(applicationContext).createNotification(
                "Weltarex",
                "Menyiapkan unduhan.."
            )
        )

        val appcontext = applicationContext
        repository = Injection.provideGitsRepository(appcontext)


        if(!isRegistered){
            LocalBroadcastManager.getInstance(appcontext)
                .registerReceiver(
                    messageFromUI, IntentFilter(
                        "intent-action-cancel-download"
                    )
                )
            isRegistered = true
        }

    }


}
