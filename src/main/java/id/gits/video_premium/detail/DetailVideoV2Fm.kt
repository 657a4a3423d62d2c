/*
 * Shows one video series inside VideoPremiumV2Activity. DetailVideoV2Vm delivers either server
 * content or a LocalVideo through LiveData, which fills the header and ModulAdapter's module list.
 * Tapping a module either plays its downloaded file or asks the view model for the section. The
 * reply arrives in onSectionData, which either starts VideoDownloadService or plays the module in
 * the inline ExoPlayer. Download state comes back as local broadcasts that downloadReceiver writes
 * into the matching row. Buying goes through login and the gender check to SubscriptionFm or
 * VideoPaymentFm; the player lives from onViewCreated to onDestroyView.
 */
package id.gits.video_premium.detail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ContentFrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.shareToOthers
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.model.DetailVideoContent
import id.co.lorridex.gitsutils.data.model.ModulSection
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteService
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.postEventBundleLatest
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.extensions.timeFromSecondFormatHM
import id.co.lorridex.gitsutils.mvvm.loader.LoaderDialogFm
import id.co.lorridex.gitsutils.mvvm.player.VideoPlayerActivity
import id.co.lorridex.gitsutils.video_download.VideoDownloadService
import id.gits.video_premium.R
import id.gits.video_premium.VideoPremiumV2Activity
import id.gits.video_premium.assessment.AssessmentActivity
import id.gits.video_premium.detail.payment.VideoPaymentFm
import id.gits.video_premium.detail.subscription.SubscriptionFm
import java.io.File
import java.util.concurrent.TimeUnit

/** A video series: its modules, the inline player, downloads for offline, buying or subscribing, and the assessment. */
class DetailVideoV2Fm : Fragment(), ModulAdapter.SectionListener {

    companion object {
        /**
         * Bundle key for the series id; onCreateView reads it with a default of 0.
         */
        const val ARGS_VIDEO_ID = "args-video-id"

        /**
         * The id travels in the arguments and is copied into the view model in onCreateView.
         */
        fun newInstance(videoId: Int): Fragment = DetailVideoV2Fm().apply {
            arguments = Bundle().apply { putInt(ARGS_VIDEO_ID, videoId) }
        }
    }

    lateinit var viewModel: DetailVideoV2Vm
    /**
     * Created in onCreateView with an empty list; its mData is the module list that every handler
     * below indexes by adapter position.
     */
    private var modulAdapter: ModulAdapter? = null
    /**
     * Built in onViewCreated and released and nulled in onDestroyView, so each use goes through a
     * null-safe call.
     */
    private var videoPlayer: SimpleExoPlayer? = null
    /**
     * The module last handed to play; openFullScreen, postLastwatchTime and the analytics events
     * read it, and it is null until the first play and again after the view is destroyed.
     */
    private var currentVideo: ModulSection? = null
    /**
     * One dialog instance is reused for every share request; the shareRequesting observer shows
     * and dismisses it under the tag LoaderDialogFm.
     */
    private val shareDialog = LoaderDialogFm.newInstance().apply { isCancelable = true }

    // Status and progress of the module downloads, sent by VideoDownloadService
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts for other series are ignored; a missing id extra reads as 0.
            if (intent.getIntExtra("video-id", 0) != viewModel.videoId) return
            val mData = modulAdapter?.mData ?: return
            // The row is matched by section number, not by id; a number that is not in the list,
            // including the default 0, gives -1 and drops the broadcast.
            val pos = mData.indexOfFirst { it.sectionNumber == intent.getIntExtra("intent-video-section-number", 0) }
            if (pos < 0) return
            val modul = mData[pos]
            // Progress and cancel are recognised by action; the status action carries its state in
            // a string extra, and an unknown status leaves the row as it is but still redraws it.
            when (intent.action) {
                "intent-action-download-progress" -> modul.progress = intent.getIntExtra("intent-download-video-progress", 0)
                "intent-action-cancel-download-page" -> {
                    modul.downloading = false
                    modul.progress = 0
                }
                else -> when (intent.getStringExtra("intent-download-video-status")) {
                    "DOWNLOAD-ON-PROG" -> {
                        modul.retrieving = false
                        modul.downloading = true
                    }
                    "DOWNLOAD-COMPLETED" -> {
                        modul.downloading = false
                        modul.downloaded = true
                        // The path is rebuilt from the title, so a module titled "Intro Part" maps
                        // to intro_part.mp4 in the view model's system directory; play later opens
                        // it as a local file.
                        modul.videoFile = File(viewModel.getSystemDir(), modul.title.lowercase().replace(" ", "_") + ".mp4")
                    }
                    "DOWNLOAD-FAILED" -> {
                        modul.downloading = false
                        modul.progress = 0
                    }
                }
            }
            modulAdapter?.notifyItemChanged(pos)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver lives from onCreate to onDestroy, longer than the view, and only touches
        // adapter data, so rows keep updating while the view is gone.
        val filter = IntentFilter("intent-action-download-status").apply {
            addAction("intent-action-download-progress")
            addAction("intent-action-cancel-download-page")
        }
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(downloadReceiver, filter)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view model must exist before the observers are attached, and videoId must be set
        // before startWork runs at the end of this method.
        viewModel = obtainVm()
        viewModel.videoId = arguments?.getInt(ARGS_VIDEO_ID, 0) ?: 0
        // The adapter gets the view model and this fragment as its SectionListener.
        modulAdapter = ModulAdapter(arrayListOf(), viewModel, this)

        // Observers are tied to viewLifecycleOwner, so they stop with the view; null values are
        // skipped.
        viewModel.contentLoaded.observe(viewLifecycleOwner, Observer { it?.let { showContent(it) } })
        viewModel.offlineDataLoaded.observe(viewLifecycleOwner, Observer { it?.let { showOfflineContent(it) } })
        viewModel.updateModule.observe(viewLifecycleOwner, Observer { it?.let { modulAdapter?.replaceData(it) } })
        viewModel.selectedModul.observe(viewLifecycleOwner, Observer { it?.let { selectModul(it) } })
        viewModel.latestSectionData.observe(viewLifecycleOwner, Observer { it?.let { onSectionData(it) } })
        // Toggles the spinner of the row whose position onDownloadItem stored in
        // eventDownloadSection; with no stored position nothing changes, and a null value reads as
        // false.
        viewModel.retrieveDownload.observe(viewLifecycleOwner, Observer { retrieving ->
            val pos = viewModel.eventDownloadSection.value ?: return@Observer
            modulAdapter?.mData?.getOrNull(pos)?.let {
                it.retrieving = retrieving == true
                modulAdapter?.notifyItemChanged(pos)
            }
        })
        viewModel.eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty())
                requireActivity().findViewById<ContentFrameLayout>(android.R.id.content).showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
        })

        viewModel.contentShare.observe(viewLifecycleOwner, Observer {
            // The shared text is the body and the link joined by a space; a null title becomes an
            // empty string.
            it?.run { requireActivity().shareToOthers(title ?: "", "$body $url") }
        })
        viewModel.shareRequesting.observe(viewLifecycleOwner, Observer {
            it?.apply {
                if (this) {
                    // The tag lookup keeps the dialog from being shown twice or dismissed when it
                    // is not showing.
                    if (requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialogFm") == null) {
                        shareDialog.show(requireActivity().supportFragmentManager, "LoaderDialogFm")
                    }
                } else {
                    if (requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialogFm") != null) {
                        shareDialog.dismiss()
                    }
                }
            }
        })

        // Runs on each view creation, so it runs again when the fragment comes back from the back
        // stack.
        viewModel.startWork()
        return inflater.inflate(R.layout.detail_video_v2_fm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.detail_vid_toolbar).apply {
            setNavigationOnClickListener { activity?.onBackPressed() }
            inflateMenu(R.menu.menu_share)
            // The listener does not check which item was tapped; any menu item requests a share.
            setOnMenuItemClickListener { viewModel.requestContentShare(); true }
        }
        view.findViewById<RecyclerView>(R.id.recycler_modul).adapter = modulAdapter
        view.findViewById<View>(R.id.frame_buy_btn).setOnClickListener { buy() }
        view.findViewById<ImageView>(R.id.imgv_fullscr).setOnClickListener { openFullScreen() }
        // Must run after the view exists, because it attaches the player to video_view through
        // requireView.
        initiateVideoPlayer()
    }

    fun obtainVm(): DetailVideoV2Vm {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives view
        // recreation and configuration changes but not the fragment's removal.
        viewModel = ViewModelProviders.of(this).get(DetailVideoV2Vm::class.java)
        return viewModel
    }

    private fun showContent(content: DetailVideoContent) {
        // Besides drawing, this sets purchased, title and topicId on the view model, which
        // onItemClick, openFullScreen, buy and doAssess read later.
        viewModel.purchased = content.paid == true
        viewModel.title = content.title ?: ""
        // Only the first assessment's topic is used; with none it falls back to "0".
        viewModel.topicId = content.assessment?.firstOrNull()?.topicId?.toString() ?: "0"
        // The view model state above is stored even when the view is gone; only the drawing stops
        // here.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_series_title).text = content.title ?: ""
        view.findViewById<TextView>(R.id.tv_total_durasi).text = (content.totalTime ?: 0L).timeFromSecondFormatHM("%d Jam %d Menit")
        view.findViewById<TextView>(R.id.tv_total_section).text =
            getString(R.string.total_modul).replace("#", (content.totalVideo ?: 0).toString())
        view.findViewById<TextView>(R.id.tv_start_price).text = (content.price ?: 0).toDouble().convertToRupiah(false)
        view.findViewById<TextView>(R.id.tv_btn_buy).text =
            getString(if (content.videoPremium == 1) R.string.video_subscription else R.string.beli_video)
        view.findViewById<View>(R.id.frame_buy_btn).visibility = if (viewModel.purchased) View.GONE else View.VISIBLE
        // The adapter's ItemKlinikVH is created over the fragment's root view and bound once,
        // outside the RecyclerView.
        modulAdapter?.ItemKlinikVH(view, this)?.bind(viewModel)
        modulAdapter?.notifyDataSetChanged()
    }

    // Offline the series comes from the downloads, which only a buyer can make
    private fun showOfflineContent(local: LocalVideo) {
        viewModel.purchased = true
        viewModel.title = local.title
        // No assessment topic is known offline, so the same "0" as showContent's fallback is used.
        viewModel.topicId = "0"
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_series_title).text = local.title
        view.findViewById<TextView>(R.id.tv_total_durasi).text = local.duration
        view.findViewById<TextView>(R.id.tv_total_section).text = getString(R.string.total_modul).replace("#", local.totalSection)
        view.findViewById<View>(R.id.frame_buy_btn).visibility = View.GONE
        modulAdapter?.ItemKlinikVH(view, this)?.bind(viewModel)
    }

    private fun selectModul(pos: Int) {
        val mData = modulAdapter?.mData ?: return
        // getOrNull skips a prevSelected outside the list, so the first selection only marks the
        // new row.
        mData.getOrNull(viewModel.prevSelected)?.let {
            it.selected = false
            modulAdapter?.notifyItemChanged(viewModel.prevSelected)
        }
        mData.getOrNull(pos)?.let {
            it.selected = true
            modulAdapter?.notifyItemChanged(pos)
        }
        // Stored so the next selection can unmark this row.
        viewModel.prevSelected = pos
    }

    // [fromDownloadAction, ModulSection] of the section just read from the server
    private fun onSectionData(data: Array<Any?>) {
        // Index 1 must hold a ModulSection; the cast throws otherwise.
        val section = data[1] as ModulSection
        // The listed row is updated when present so the adapter redraws it; otherwise the fresh
        // section itself is used.
        val modul = modulAdapter?.mData?.firstOrNull { it.id == section.id } ?: section
        // Only a true flag starts a download; false or null plays the section.
        if (data[0] == true) {
            modul.retrieving = false
            modul.downloading = true
            modulAdapter?.notifyDataSetChanged()
            // The section reaches VideoDownloadService as JSON under intent-video-module; a
            // service started this way must post its foreground notification soon after.
            ContextCompat.startForegroundService(
                requireContext(),
                Intent(requireContext(), VideoDownloadService::class.java).putExtra("intent-video-module", Gson().toJson(section))
            )
        } else {
            // Only the URL is copied onto the listed row, which keeps its own download flags.
            modul.videoUrl = section.videoUrl
            play(modul)
        }
    }

    private fun initiateVideoPlayer() {
        videoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
        videoPlayer?.addListener(object : Player.EventListener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // The callback can fire after the fragment is detached, when context is null; the
                // event is then dropped.
                val context = context ?: return
                val fireAnalytic = (activity as? VideoPremiumV2Activity)?.fireAnalytic
                if (isPlaying) {
                    fireAnalytic?.postEventBundleLatest(context, "video_play_section",
                        DetailVideoV2FmInitiateVideoPlayerOnIsPlayingChangedClosure1x1(currentVideo, this@DetailVideoV2Fm))
                } else {
                    // When playback stops the position is kept in whole seconds, e.g. 125400 ms
                    // becomes 125.
                    viewModel.videoSec = TimeUnit.MILLISECONDS.toSeconds(videoPlayer?.currentPosition ?: 0).toInt()
                    fireAnalytic?.postEventBundleLatest(context, "play_duration",
                        DetailVideoV2FmInitiateVideoPlayerOnIsPlayingChangedClosure1x2(currentVideo, this@DetailVideoV2Fm))
                }
            }
        })
        requireView().findViewById<StyledPlayerView>(R.id.video_view).player = videoPlayer
    }

    /**
     * HLS playlists use an HTTP data source; everything else, local files included, uses
     * DefaultDataSourceFactory, which serves both file and network URIs.
     */
    private fun setVideoSource(uri: Uri, isStream: Boolean): MediaSource =
        if (isStream) HlsMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(MediaItem.fromUri(uri))
        else DefaultMediaSourceFactory(DefaultDataSourceFactory(requireContext())).createMediaSource(MediaItem.fromUri(uri))

    private fun play(modul: ModulSection) {
        currentVideo = modul
        // Clears the flag onItemClick sets before it asks for the section.
        viewModel.firstPlayAfterChoose = false
        val file = modul.videoFile
        // A downloaded file wins over the URL; only a remote URL is passed through
        // withServerSetting.
        val uri = if (file != null) Uri.fromFile(file) else Uri.parse(DataRemoteService.withServerSetting(modul.videoUrl))
        // Stream mode needs both no local file and an .m3u8 URL; a remote .mp4, for example, goes
        // through the default factory.
        videoPlayer?.setMediaSource(setVideoSource(uri, file == null && modul.videoUrl.contains(".m3u8")))
        videoPlayer?.prepare()
        // With playWhenReady set, playback starts as soon as prepare has buffered enough.
        videoPlayer?.playWhenReady = true
    }

    private fun openFullScreen() {
        // Nothing happens before a module has been played.
        val video = currentVideo ?: return
        // The inline player is paused and its position handed over, so full screen starts at the
        // same spot.
        videoPlayer?.pause()
        VideoPlayerActivity.startThisActWithResult(
            requireActivity(), DataRemoteService.withServerSetting(video.videoUrl), false,
            videoPlayer?.currentPosition ?: 0L, video.videoFile, video.id, video.nextId,
            viewModel.purchased, video.title, viewModel.videoId
        )
    }

    /** Posts how far the playing module was watched. */
    fun postLastwatchTime() {
        val video = currentVideo ?: return
        // The position is sent in whole seconds for the playing module's id.
        viewModel.postLastWatchtime(video.id, TimeUnit.MILLISECONDS.toSeconds(videoPlayer?.currentPosition ?: 0))
    }

    private fun buy() {
        // Nothing happens until the content has loaded, because the next screen needs its fields.
        val content = viewModel.contentLoaded.value ?: return
        // The cast requires the host to be VideoPremiumV2Activity; any other host throws.
        val activity = requireActivity() as VideoPremiumV2Activity
        if (!viewModel.hasLoggedIn()) {
            // Login opens by class name with request code 247, which onActivityResult handles.
            activity.navigatorImplicit("id.gits.auth.AuthActivity", 247, false, DetailVideoV2FmLoginClosure)
            return
        }
        // When the activity's gender check returns false, its dialog is shown and the purchase
        // stops.
        if (!activity.showGenderValidation()) {
            activity.genderValidationDialog?.show()
            return
        }
        // Both screens receive this fragment and replace frame_container with a back stack entry,
        // so back returns here.
        activity.replaceFragmentInActivityWithBackStack(
            if (content.videoPremium == 1) SubscriptionFm.newInstance(viewModel.videoId, this, content.categoryId ?: 0)
            else VideoPaymentFm.newInstance(
                content.title ?: "", content.category ?: "", content.desc ?: "", (content.price ?: 0).toDouble(),
                viewModel.videoId, content.totalVideo ?: 0, content.thumbnail ?: "", content.categoryId ?: 0, this
            ),
            R.id.frame_container
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // login
            247 -> {
                (requireActivity() as VideoPremiumV2Activity).obtainVm().doingLogin = true
                if (data?.getBooleanExtra("intent-socmed", false) == true)
                    // A social sign-in also opens the profile screen under request code 324.
                    requireActivity().navigatorImplicit("id.gits.feature_profile.ProfileActivity", 324, false, DetailVideoV2FmOnActivityResultClosure5)
                viewModel.startWork()
            }
            // full-screen player: continue where it stopped
            3492 -> if (resultCode == Activity.RESULT_OK) videoPlayer?.seekTo(data?.getLongExtra("last-seek", 0L) ?: 0L)
        }
    }

    override fun ujiFatihah() {
        requireActivity().navigatorImplicit("id.gits.klinik_al_fatihah.KlinikActivity", init = DetailVideoV2FmUjiFatihahClosure)
    }

    override fun doAssess() {
        // topicId is whatever showContent or showOfflineContent last set, "0" when there is no
        // assessment.
        AssessmentActivity.startThisAct(requireActivity(), viewModel.topicId, viewModel.videoId.toString())
    }

    override fun onDownloadItem(pos: Int, downloadUrl: String, title: String?) {
        val modul = modulAdapter?.mData?.getOrNull(pos) ?: return
        // A tap on a module that is downloading cancels its download
        if (modul.downloading) {
            // The cancel broadcast carries no module id or position.
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("intent-action-cancel-download"))
            return
        }
        // Stored so the retrieveDownload observer can show this row's spinner.
        viewModel.eventDownloadSection.value = pos
        // The true flag marks this lookup as a download request.
        viewModel.checkIsDetailVideoExistOnLocal(true, modul.id)
    }

    override fun onItemClick(id: Int, url: String, pos: Int) {
        val modul = modulAdapter?.mData?.getOrNull(pos) ?: return
        // Locked modules show to_unlock unless the series is bought or the module is free.
        if (!viewModel.purchased && !modul.isFree) {
            viewModel.eventGlobalMessage.value = getString(R.string.to_unlock)
            return
        }
        // When online and switching away from another module, the old module's position is saved
        // first.
        if (viewModel.dataRepository.isOnline() == 1 && currentVideo != null && currentVideo?.id != modul.id) postLastwatchTime()
        viewModel.selectedModul.value = pos
        // A finished download plays offline; otherwise the section is fetched, only when online,
        // and played from onSectionData; offline without a download only the selection changes.
        if (modul.downloaded && modul.videoFile != null) {
            play(modul)
        } else if (viewModel.dataRepository.isOnline() == 1) {
            viewModel.firstPlayAfterChoose = true
            viewModel.getVideoSectionData(modul.id)
        }
    }

    override fun onPause() {
        // Pausing here stops playback when the fragment leaves the screen, and the listener then
        // stores videoSec.
        videoPlayer?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Released with the view because it is bound to video_view; onViewCreated builds a new one
        // next time.
        videoPlayer?.release()
        videoPlayer = null
        currentVideo = null
        super.onDestroyView()
    }
}
