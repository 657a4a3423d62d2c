/*
 * Plays either a local video file or a remote URL with ExoPlayer in a landscape, fullscreen
 * fragment, and then moves on to the next section when one is available. onCreateView reads intent
 * extras into the view model and into the fields here. onViewCreated then builds the player,
 * attaches it to the view and loads the first source. A player listener seeks to the saved
 * position on the first ready state after each prepare. When playback ends it reports watch time
 * and asks the view model for the next section, which comes back through latestSectionData and is
 * loaded by the same setVideoSource and setVideoContent path.
 */
package id.co.lorridex.gitsutils.mvvm.player

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteService
import id.co.lorridex.gitsutils.extensions.postEventBundleLatest
import java.io.File
import java.util.concurrent.TimeUnit

@SuppressLint("SourceLockedOrientationActivity")
class NativeVideoPlayer(): Fragment() {

    /**
     * Created in initiateVideoPlayer and released in onDestroyView, so it only lives as long as
     * the fragment's view.
     */
    private var videoPlayer: SimpleExoPlayer? = null
    lateinit var handler: Handler
    lateinit var runnable: Runnable
    lateinit var viewModel: NativeVideoPlayerVm
    /**
     * Position in milliseconds to seek to once the next prepared source is ready. It starts from
     * the "last-seek" extra and is reset to 0 whenever a new section is loaded.
     */
    var lastPos = 0L
    var videoUri: Uri? = null
    var isStream = false
    /**
     * Set by setVideoContent and cleared after the first STATE_READY seek, so later ready states
     * (for example after buffering) do not jump back to lastPos.
     */
    var playerPreparing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = obtainVm()
        // Missing extras fall back to 0 or false. A sectionId of 0 turns off every watch-time
        // post, because those posts require sectionId > 0.
        viewModel.sectionId = activity?.intent?.getIntExtra("args-section-id",0)?:0
        viewModel.nextSectionId = activity?.intent?.getIntExtra("args-next-section-id",0)?:0
        viewModel.purchased = activity?.intent?.getBooleanExtra("args-purchased",false)?:false

        // Fires when the view model delivers a section, normally the next one requested after
        // playback ends, and swaps the player's content in place.
        viewModel.latestSectionData.observe(viewLifecycleOwner, Observer {
            it?.run {
                (requireActivity() as VideoPlayerActivity).fireAnalytic?.postEventBundleLatest(requireContext(),"video_play_section"){
                    putInt("video_section_id",viewModel.sectionId)
                    putInt("video_series_id",activity?.intent?.getIntExtra("args-video-series-id",0)?:0)
                }
                requireView().findViewById<TextView>(R.id.tv_title).text = title
                lastPos = 0
                // A downloaded file takes priority; otherwise the section URL is passed through
                // DataRemoteService.withServerSetting before parsing.
                val vUri = videoFile?.let { Uri.fromFile(it) } ?: Uri.parse(DataRemoteService.withServerSetting(videoUrl))
                // Shadows the isStream field, so loading a new section never changes the field
                // read by onViewCreated.
                val isStream = if(videoFile == null) vUri.toString().contains(".m3u8") else false

                setVideoContent(setVideoSource(vUri,isStream))

            }
        })

        viewModel.getEventShowProgress().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.pb_nplayer).visibility = if(it == true) View.VISIBLE else View.GONE
        })

        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        (requireActivity() as VideoPlayerActivity).setupToolbarNavIcon(R.drawable.ic_back_white)
        // These values feed the first load in onViewCreated, which runs after this method returns
        // and the layout is inflated.
        val videoFile = requireActivity().intent.getSerializableExtra("args-video-file") as File?
        videoUri = if(videoFile != null) Uri.fromFile(videoFile) else Uri.parse(requireActivity().intent.getStringExtra("args-video-url").orEmpty())
        isStream = if(videoFile != null) false else requireActivity().intent.getStringExtra("args-video-url").orEmpty().contains(".m3u8")
        lastPos = requireActivity().intent.getLongExtra("last-seek",0L)
        return inflater.inflate(R.layout.fragment_native_video_player, container, false)
    }

    /**
     * HLS sources read over HTTP through DefaultHttpDataSourceFactory. Everything else goes
     * through DefaultMediaSourceFactory with a DefaultDataSourceFactory, which handles both file
     * and network URIs.
     */
    fun setVideoSource(uri: Uri, isStream: Boolean): MediaSource {
        val httpDataSourceFactory: DataSource.Factory = DefaultHttpDataSourceFactory("exoplayer-codelab")
        val defaultDataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(requireContext())
        val extractorsFactory = DefaultExtractorsFactory()
        return if (isStream) {
            HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        } else {
            DefaultMediaSourceFactory(defaultDataSourceFactory, extractorsFactory).createMediaSource(
                MediaItem.fromUri(uri)
            )
        }
    }

    /**
     * Does nothing until a player is attached by installPlayerToView. setMediaSource resets the
     * position to 0, so the resume point is applied later by the STATE_READY seek.
     */
    fun setVideoContent(mediaSource: MediaSource) {
        if (requireView().findViewById<StyledPlayerView>(R.id.video_view).player != null) {
            (requireView().findViewById<StyledPlayerView>(R.id.video_view).player as SimpleExoPlayer).setMediaSource(mediaSource, true)
            playerPreparing = true
            requireView().findViewById<StyledPlayerView>(R.id.video_view).player?.prepare()
        }
    }

    fun initiateVideoPlayer() {
        videoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
        // Playback starts automatically as soon as prepare finishes.
        videoPlayer?.playWhenReady = true
        videoPlayer?.addListener(object :Player.EventListener{
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when(state){
                    Player.STATE_READY -> {
                        if(playerPreparing){
                            videoPlayer?.seekTo(lastPos)
                            playerPreparing = false
                        }
                    }
                    Player.STATE_ENDED -> {
                        // Posts the final position in whole seconds; for example, 125400 ms
                        // becomes 125.
                        if(viewModel.sectionId > 0 && viewModel.dataRepository.isOnline == 1)
                            viewModel.postLastWatchtime(
                                TimeUnit.MILLISECONDS.toSeconds(
                                    videoPlayer?.currentPosition ?: 0
                                )
                            )
                        // Sets result code 5512 on every ending, whether or not a next section
                        // follows.
                        activity?.setResult(5512)
                        // Only purchased content chains to a positive nextSectionId. It loads from
                        // the network when online and through getModulById otherwise; either
                        // result arrives through latestSectionData.
                        if(viewModel.purchased){
                            if(viewModel.nextSectionId > 0){
                                when{
                                    (viewModel.dataRepository.isOnline == 1) -> viewModel.getVideoSectionData(viewModel.nextSectionId)
                                    else -> viewModel.getModulById(viewModel.nextSectionId)
                                }
                            }
                        }
                    }
                }
            }


            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Each switch to playing starts a new tick loop, and observePlayerTime resets
                // videoSec. Stopping therefore reports in play_duration only the seconds counted
                // since the latest start.
                if(isPlaying){
                    if(viewModel.sectionId > 0 && viewModel.dataRepository.isOnline == 1){
                        observePlayerTime()
                    }
                }else
                    (requireActivity() as VideoPlayerActivity).fireAnalytic?.postEventBundleLatest(requireContext(),"play_duration"){
                        putInt("video_section_id",viewModel.sectionId)
                        putInt("video_series_id",activity?.intent?.getIntExtra("args-video-series-id",0)?:0)
                        putInt("duration",viewModel.videoSec)
                    }
            }
        })
        installPlayerToView()
    }

    /**
     * Stores the current position in milliseconds as "last-seek" in the activity result so the
     * caller can resume from it, and also posts it in seconds when watch-time posting applies.
     */
    fun postLatestTime(){
        activity?.run {
            val resultIntent = Intent()
            resultIntent.putExtra("last-seek",videoPlayer?.currentPosition)
            setResult(Activity.RESULT_OK,resultIntent)
        }
        if(viewModel.sectionId > 0 && viewModel.dataRepository.isOnline == 1)
            viewModel.postLastWatchtime(
                TimeUnit.MILLISECONDS.toSeconds(
                    videoPlayer?.currentPosition ?: 0
                )
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_title).text =
            activity?.intent?.getStringExtra("args-section-title") ?: ""
        // The player must exist before the first setVideoContent call, because that call is
        // skipped while the view has no player.
        initiateVideoPlayer()
        videoUri?.run { setVideoContent(setVideoSource(this,isStream)) }
    }

    fun installPlayerToView() {
        requireView().findViewById<StyledPlayerView>(R.id.video_view).player = videoPlayer
        requireView().findViewById<StyledPlayerView>(R.id.video_view).setShowNextButton(false)
        requireView().findViewById<StyledPlayerView>(R.id.video_view).setShowPreviousButton(false)
    }

    override fun onPause() {
        // Pausing ends isPlaying, which sends the play_duration event and stops the tick loop from
        // rescheduling itself.
        videoPlayer?.run { pause() }
        super.onPause()
    }

    fun obtainVm(): NativeVideoPlayerVm {
        viewModel =
            ViewModelProviders.of(this).get(NativeVideoPlayerVm::class.java)
        return viewModel
    }

    override fun onDestroyView() {
        videoPlayer?.stop()
        videoPlayer?.release()
        super.onDestroyView()
    }

    // Counts played seconds while the player is playing and posts the watch time every 120 seconds
    fun observePlayerTime(){
        // Each tick runs on the main looper about 1000 ms apart, so videoSec counts played
        // seconds. After 240 ticks it has posted twice, at 120 and 240.
        viewModel.videoSec = 0
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable{
            viewModel.videoSec++
            if(viewModel.videoSec%120 == 0){
                viewModel.postLastWatchtime(TimeUnit.MILLISECONDS.toSeconds(videoPlayer?.currentPosition ?: 0))
            }
            // The loop stops itself once playback stops. A later start builds a fresh handler and
            // runnable instead of resuming this one.
            if(videoPlayer?.isPlaying == true)
                handler.postDelayed(runnable, 1000)
        }
        handler.postDelayed(runnable, 0)
    }

    override fun onResume() {
        super.onResume()
        // API 30 and above use setDecorFitsSystemWindows. Older versions set immersive sticky
        // fullscreen flags, applied again on every resume.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window?.setDecorFitsSystemWindows(false)
        } else {
            requireActivity().window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }
}
