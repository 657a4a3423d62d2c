/*
 * Shows one clinic activity record: it reads the record id from the hosting activity's intent,
 * loads it through KlinikActiivtyVm and fills the status, reviewer, rating and two video players
 * from the loadSuccess LiveData. Observers are registered in onCreateView before the layout is
 * inflated, and onViewCreated then builds both ExoPlayer instances and binds them to their views.
 * The two players share a pause-the-other rule, so only one plays at a time. Reloads happen on
 * swipe-to-refresh and when the upload screen returns RESULT_OK. Sharing goes from share() to the
 * view model, and the result arrives on contentShare.
 */
package id.gits.gitsmvvmkotlin.main.activity.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.material.snackbar.Snackbar

import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.shareToOthers
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.CameraGalleryHelper
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.co.lorridex.gitsutils.mvvm.loader.LoaderDialogFm
import id.co.lorridex.gitsutils.mvvm.player.VideoPlayerActivity
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.activity.detail.feedback_klinik.FeedbackKlinikFm

class KlinikActiivtyFragment : Fragment() {

    /**
     * Player for the uploaded video, bound to video_view_mvideo; created in onViewCreated and
     * released in onDestroyView, so it is null before the view exists.
     */
    private  var myVideoPlayer: SimpleExoPlayer? = null
    /**
     * Player for the review video, bound to video_view; it has the same lifecycle as
     * myVideoPlayer.
     */
    private  var reviewVideoPlayer: SimpleExoPlayer? = null
    /**
     * Set only by obtainVm(); share(), onViewCreated and onActivityResult rely on onCreateView
     * having run first.
     */
    private lateinit var  viewModel: KlinikActiivtyVm
    /**
     * Single LoaderDialogFm instance created in onViewCreated and reused for every show and
     * dismiss while sharing.
     */
    private var shareDialog: DialogFragment? = null

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // The local val shadows the field, but obtainVm() also assigns the field, so both refer to
        // the same fragment-scoped view model.
        val viewModel = obtainVm().also {
            // A missing "klinik-id" extra yields 0, which is passed on unchanged.
            it.setActivityId(requireActivity().intent.getIntExtra("klinik-id", 0))
        }

        // LiveData delivers only while viewLifecycleOwner is started, which is after onCreateView
        // returns, so requireView() inside these observers has a view to find.
        viewModel.eventGlobalMessage.observe(viewLifecycleOwner, Observer { message ->
            if (message.isNullOrEmpty()) return@Observer
            requireActivity().findViewById<ContentFrameLayout>(android.R.id.content).showSnackbarDefault(message, Snackbar.LENGTH_SHORT)
        })

        // A null value is ignored. The share text is the body and URL joined by a space, and a
        // null title becomes an empty string.
        viewModel.contentShare.observe(viewLifecycleOwner, Observer {
            if (it != null){
                requireActivity().shareToOthers(
                        shareTitle = it.title ?: "",
                        shareContent = "${it.body} ${it.url}"
                )
            }
        })

        viewModel.shareRequesting.observe(viewLifecycleOwner, Observer {
            if (it != null){
                if (it == true){
                    // The tag lookup keeps the loader from being shown twice when true arrives
                    // repeatedly. The dismiss branch only runs if the dialog is actually attached.
                    if (requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialogFm") == null){
                        shareDialog?.show(requireActivity().supportFragmentManager, "LoaderDialogFm")
                    }
                } else {
                    if (requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialogFm") != null){
                        shareDialog?.dismiss()
                    }
                }
            }
        })

        viewModel.eventShowProgress.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The page spinner shows only while loading and when no pull-to-refresh is in
                // progress. For example, true with isRefreshing true gives GONE, so the swipe
                // indicator is the only one visible.
                requireView().findViewById<ProgressBar>(R.id.pb_page).visibility = if (it && !requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_klinik).isRefreshing == true)View.VISIBLE else View.GONE
                // Loading finished, so the swipe indicator that the refresh listener turned on is
                // cleared here.
                if (!it){
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_klinik).isRefreshing = false
                }
            }
        })

        viewModel.loadSuccess.observe(viewLifecycleOwner, Observer {detail->
            if (detail == null)return@Observer

            // When status is null, tv_status keeps whatever text and background it already had.
            if (detail.status != null){
                var colorRes = R.drawable.bg_status_fail_klinik
                var status = ""
                // Each known status maps to a label and a background drawable. Any other value
                // leaves the label empty with the waiting background.
                when(detail.status){
                    "not_upload" ->{
                        status = "Belum Upload Video"
                        colorRes = R.drawable.bg_status_waiting_klinik
                    }
                    "failed" ->{
                        status = "Gagal"
                        colorRes = R.drawable.bg_status_fail_klinik
                    }
                    "reviewed" ->{
                        status = "Selesai"
                        colorRes = R.drawable.bg_status_done_klinik
                    }
                    "rejected" ->{
                        status = "Ditolak"
                        colorRes = R.drawable.bg_status_fail_klinik
                    }
                    "waiting_review" ->{
                        status = "Sedang Diperiksa"
                        colorRes = R.drawable.bg_status_waiting_klinik
                    }
                    "reviewing" ->{
                        status = "Sedang ditinjau"
                        colorRes = R.drawable.bg_status_waiting_klinik
                    }
                    else ->{
                        colorRes = R.drawable.bg_status_waiting_klinik
                    }
                }
                requireView().findViewById<TextView>(R.id.tv_status).text = status
                requireView().findViewById<TextView>(R.id.tv_status).setBackgroundResource(colorRes)
            }

            requireView().findViewById<TextView>(R.id.tv_name).text = detail.ustadz?.name?:""
            // Converts createdAt from the "yyyy-MM-dd HH:mm:ss" pattern to "dd MMMM yyyy"; a null
            // createdAt is passed as an empty string.
            requireView().findViewById<TextView>(R.id.tv_date).text = (detail.createdAt?:"").dateFormatFromTimeString("yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy", true)

            requireView().findViewById<ImageView>(R.id.imgv_vid_thumbnail).loadImage(detail.ustadz?.avatar?: "")
            // A missing rating shows as 0 stars.
            requireView().findViewById<RatingBar>(R.id.rating_review).rating = (detail.rating?: 0).toFloat()

            if (detail.video.isNullOrEmpty()){

                // The "no video" panel appears only for the not_upload status. Any other status
                // without a video hides both the panel and the player frame.
                requireView().findViewById<LinearLayout>(R.id.lin_no_video).visibility = if (detail.status == "not_upload")View.VISIBLE else View.GONE
                requireView().findViewById<FrameLayout>(R.id.frame_mvideo).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lin_no_video).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.frame_mvideo).visibility = View.VISIBLE

                if (myVideoPlayer != null){
                    // A URL containing ".m3u8" is treated as an HLS stream. Everything else goes
                    // through the default source factory.
                    setVideoContent(setVideoSource(Uri.parse(detail.video ?: ""), (detail.video ?: "").contains(".m3u8")), myVideoPlayer!!)
                }

                // These button settings only run when the user's own video exists. The button is
                // shown only if a review video is also present.
                requireView().findViewById<Button>(R.id.btn_review).visibility = if (detail.videoReview.isNullOrEmpty())View.GONE else View.VISIBLE
                // Once feedback has been sent the button is disabled, and the next line picks the
                // "sent" label from that enabled state.
                requireView().findViewById<Button>(R.id.btn_review).isEnabled = detail.feedback != true
                requireView().findViewById<Button>(R.id.btn_review).text = getString(if (requireView().findViewById<Button>(R.id.btn_review).isEnabled)R.string.beri_rating else R.string.rating_terkirim_btn)
            }

            // The review video and the rating bar are shown or hidden together, regardless of
            // whether the user's own video exists.
            if (!detail.videoReview.isNullOrEmpty()){
                requireView().findViewById<FrameLayout>(R.id.frame_review_video).visibility = View.VISIBLE
                requireView().findViewById<RatingBar>(R.id.rating_review).visibility = View.VISIBLE

                if (reviewVideoPlayer != null){
                    setVideoContent(setVideoSource(Uri.parse(detail.videoReview ?: ""), (detail.videoReview ?: "").contains(".m3u8")), reviewVideoPlayer!!)
                }
            } else {
                requireView().findViewById<RatingBar>(R.id.rating_review).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.frame_review_video).visibility = View.GONE
            }
        })

        // Triggers the load that feeds the observers above. It runs on every view creation, as
        // well as on refresh and after a successful upload.
        viewModel.startWork()

        return inflater.inflate(R.layout.klinik_actiivty_fragment, container, false)
    }

    /**
     * Only requests the content; the system share sheet is opened by the contentShare observer
     * once the view model posts a value.
     */
    fun share() {
        viewModel.requestContentShare()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the share menu does not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_share, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ActivityDetailActivity).changeToolbarTitle(
                getString(
                        R.string.activity_klinik
                )
        )
        // Each player view is full width, and its height is width*101/180 in integer math. For
        // example, a width of 1080 gives 109080/180 = 606 px. Multiplying first avoids the
        // truncation a 101/180 division would cause.
        requireView().findViewById<StyledPlayerView>(R.id.video_view).layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (requireActivity().getScreenWidth()) * 101/180)
        requireView().findViewById<StyledPlayerView>(R.id.video_view_mvideo).layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (requireActivity().getScreenWidth()) * 101/180)

        shareDialog = LoaderDialogFm.newInstance().also {
            it.setCancelable(true)
        }

        // The "#" in the string resource is replaced by "Ustadzah" when the stored profile's
        // gender lowercases to "female". A null profile or gender gives "Ustadz".
        requireView().findViewById<TextView>(R.id.tv_review_from).text = getString(R.string.review_dari).replace("#", if ((viewModel.dataRepository.loadUserProfile()?.gender ?: "").toLowerCase() == "female")"Ustadzah" else "Ustadz")

        requireView().findViewById<Button>(R.id.btn_upload).setOnClickListener {
            if (CameraGalleryHelper.checkCameraAndStoragePermission(requireActivity())){
                // Launched from the fragment so the result comes back to onActivityResult
                startActivityForResult(Intent().setClassName(requireContext(), "id.gits.klinik_al_fatihah.KlinikActivity")
                    .putExtra("klinik-page-type", 3).putExtra("id-klinik-fatihah-extra", requireActivity().intent.getIntExtra("klinik-id", 0)), 715)
            }
        }

        requireView().findViewById<Button>(R.id.btn_review).setOnClickListener {
            // The tag check stops repeated taps from stacking several feedback dialogs in the
            // child fragment manager.
            if (childFragmentManager.findFragmentByTag(FeedbackKlinikFm::class.simpleName) == null){
                FeedbackKlinikFm.newInstance().show(childFragmentManager, FeedbackKlinikFm::class.simpleName)
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_klinik).let { swipe ->
            swipe.setOnRefreshListener {
                swipe.isRefreshing = true
                viewModel.startWork()
            }
        }

        requireView().findViewById<ImageView>(R.id.imgv_fullscr).setOnClickListener {
            // Fullscreen opens only when a video URL is loaded. Both inline players are paused
            // first so audio does not overlap.
            if (!viewModel.loadSuccess.value?.video.isNullOrEmpty()){
                myVideoPlayer?.pause()
                reviewVideoPlayer?.pause()
                VideoPlayerActivity.startThisActivity(context = requireActivity(), videoUrl = viewModel.loadSuccess.value?.video ?: "")
            }
        }

        requireView().findViewById<ImageView>(R.id.imgv_fullscr_review).setOnClickListener {
            if (!viewModel.loadSuccess.value?.videoReview.isNullOrEmpty()){
                myVideoPlayer?.pause()
                reviewVideoPlayer?.pause()
                VideoPlayerActivity.startThisActivity(context = requireActivity(), videoUrl = viewModel.loadSuccess.value?.videoReview ?: "")
            }
        }

        // Players are built here rather than in onCreateView because installing them calls
        // requireView().
        initiateMyVideoPlayer()
        initiateReviewVideoPlayer()
    }

    fun initiateReviewVideoPlayer() {
        reviewVideoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
        reviewVideoPlayer?.addListener(object : Player.EventListener{
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // When this player starts while the other is playing, the other one is paused, so
                // at most one plays at once.
                if (isPlaying and (myVideoPlayer?.isPlaying == true)){
                    myVideoPlayer?.pause()
                }
            }
        })
        installReviewPlayerToView()
    }

    fun initiateMyVideoPlayer() {
        myVideoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
        myVideoPlayer?.addListener(object : Player.EventListener{
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // This is the mirror of the review player's listener: starting the user's video
                // pauses the review video.
                if (isPlaying and (reviewVideoPlayer?.isPlaying == true)){
                    reviewVideoPlayer?.pause()
                }
            }
        })
        installMyPlayerToView()
    }

    override fun onPause() {
        // Pausing here stops playback from continuing while the fragment is not in the foreground.
        myVideoPlayer?.pause()
        reviewVideoPlayer?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Releasing frees the decoders. The fields still point at released players until
        // onViewCreated replaces them with new instances.
        reviewVideoPlayer?.stop()
        reviewVideoPlayer?.release()
        myVideoPlayer?.stop()
        myVideoPlayer?.release()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the upload screen reloads the record. Cancelled or other
        // results are ignored.
        if (requestCode == 715 && resultCode == Activity.RESULT_OK)viewModel.startWork()
    }

    fun setVideoContent(mediaSource: MediaSource, player: SimpleExoPlayer){
        // Passing true resets the playback position, so loading a new URL starts from the
        // beginning. prepare() must follow for the player to load the media.
        player.setMediaSource(mediaSource, true)
        player.prepare()
    }

    /**
     * New factories are built on every call. The HLS branch reads over HTTP with the given
     * user-agent string, while the other branch uses the context-based data source with the
     * default extractors.
     */
    fun setVideoSource(uri: Uri, isStream: Boolean): MediaSource {

        val httpDataSourceFactory = DefaultHttpDataSourceFactory("exoplayer-codelab")
        val defaultDataSourceFactory = DefaultDataSourceFactory(requireContext())
        val defaultExtractorsFactory = DefaultExtractorsFactory()

        return if (isStream) {
            HlsMediaSource.Factory(httpDataSourceFactory)
                    // This is the MediaSource representing the media to be played.
                    .createMediaSource(MediaItem.fromUri(uri))
        } else {
            DefaultMediaSourceFactory(defaultDataSourceFactory, defaultExtractorsFactory)
                    .createMediaSource(MediaItem.fromUri(uri))
        }
    }

    fun installMyPlayerToView(){
        // Next and previous controls are hidden because each player holds a single item.
        requireView().findViewById<StyledPlayerView>(R.id.video_view_mvideo).player = myVideoPlayer
        requireView().findViewById<StyledPlayerView>(R.id.video_view_mvideo).setShowNextButton(false)
        requireView().findViewById<StyledPlayerView>(R.id.video_view_mvideo).setShowPreviousButton(false)
    }

    fun installReviewPlayerToView(){
        requireView().findViewById<StyledPlayerView>(R.id.video_view).player = reviewVideoPlayer
        requireView().findViewById<StyledPlayerView>(R.id.video_view).setShowNextButton(false)
        requireView().findViewById<StyledPlayerView>(R.id.video_view).setShowPreviousButton(false)
    }

    fun obtainVm(): KlinikActiivtyVm {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // survives a configuration change and its LiveData replays the last value to the new view.
        viewModel =  ViewModelProviders.of(this).get(KlinikActiivtyVm::class.java)
        return viewModel
    }

    companion object {
        fun newInstance() = KlinikActiivtyFragment()
    }
}
