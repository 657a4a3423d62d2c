/*
 * Plays back the recorded video and lets the user continue to the upload screen. onCreateView
 * subscribes to the view model's message, logout and progress events. onViewCreated sets the title
 * and the continue button, builds the player and attaches it to the StyledPlayerView.
 * onActivityCreated then reads the video path from the activity's view model and loads it as a
 * local file. This order matters because setVideoContent does nothing unless a player is already
 * attached to the view. The player is paused in onPause and stopped and released in onDestroyView.
 */
package id.gits.klinik_al_fatihah.preview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.klinik_al_fatihah.GlobalKlinikViewModel
import id.gits.klinik_al_fatihah.KlinikActivity
import id.gits.klinik_al_fatihah.R
import id.gits.klinik_al_fatihah.upload.UploadFragment
import java.io.File

class PreviewFragment() : Fragment() {

    companion object {
        fun newInstance() = PreviewFragment()
    }

    /**
     * A new player is built each time the view is set up and released when the view is destroyed.
     */
    private var videoPlayer: SimpleExoPlayer? = null
    private lateinit var viewModel: PreviewViewModel
    private var parentVm: GlobalKlinikViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val previewVm = obtainVM()

        previewVm.message.observe(viewLifecycleOwner, Observer {
            it?.let {
                // The snackbar is shown only when the fragment has a view; otherwise the message
                // is dropped.
                view?.let { view ->
                    showSnackbarDefault(view, it, -1)
                }
            }
        })
        // On a logout event, the repository's logout runs first and then the hosting activity is
        // closed.
        previewVm.eventLogout.observe(viewLifecycleOwner, Observer {
            previewVm.getDataRepository().logout()
            requireActivity().finish()
        })
        // While loading, the spinner shows and the continue button is blanked and disabled. When
        // loading ends, the label becomes the plain "next" string, not the ustadz label set in
        // setupViews.
        previewVm.progress.observe(viewLifecycleOwner, Observer {
            it?.let {
                requireView().findViewById<ProgressBar>(R.id.progbar).visibility =
                    if (it) View.VISIBLE else View.GONE
                requireView().findViewById<Button>(R.id.btn_lanjutkan).text =
                    if (it) "" else getString(R.string.next)
                requireView().findViewById<Button>(R.id.btn_lanjutkan).isEnabled =
                    it == false

            }
        })

        return inflater.inflate(R.layout.preview_fragment, container, false)
    }

    /**
     * The player is only paused, so playback can resume from the same spot when the fragment
     * returns.
     */
    override fun onPause() {
        videoPlayer?.pause()
        super.onPause()
    }

    /**
     * The player is released together with the view it was attached to, so it is stopped before
     * release.
     */
    override fun onDestroyView() {
        videoPlayer?.stop()
        videoPlayer?.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        (requireActivity() as KlinikActivity).changeTitle("")

        // Logs the continue tap when the activity exposes an analytics object, then swaps in the
        // upload screen.
        requireView().findViewById<Button>(R.id.btn_lanjutkan).setOnClickListener {
            (requireActivity() as KlinikActivity).getFireAnalytic()?.postEventBundle(
                requireActivity(),
                "tap_record_continue"
            )
            replaceFragmentInActivity(
                requireActivity() as AppCompatActivity,
                UploadFragment.newInstance(),
                R.id.container_klinik
            )
        }

        // "#" in the label is replaced by the reviewer title matching the user's gender
        requireView().findViewById<Button>(R.id.btn_lanjutkan).text =
            getString(R.string.kirim_ke_ustadz).replace("#", if ((viewModel.getDataRepository().loadUserProfile()?.gender ?: "").toLowerCase() == "female") "Ustadzah" else "Ustadz")

        initiateVideoPlayer()
    }

    /**
     * This always builds a fresh player and overwrites the field, so it relies on any earlier
     * player having been released in onDestroyView.
     */
    fun initiateVideoPlayer() {
        videoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
        installPlayerToView()
    }

    fun installPlayerToView() {
        requireView().findViewById<StyledPlayerView>(R.id.video_view).player = videoPlayer
        requireView().findViewById<StyledPlayerView>(R.id.video_view).setShowNextButton(false)
        // A single clip is played, so next and previous controls are hidden.
        requireView().findViewById<StyledPlayerView>(R.id.video_view).setShowPreviousButton(false)
    }

    fun obtainVM(): PreviewViewModel {
        viewModel = ViewModelProviders.of(this).get(PreviewViewModel::class.java)
        return viewModel
    }

    /**
     * Passing true resets the playback position to the start of the new source, and prepare then
     * begins loading it.
     */
    fun setVideoContent(mediaSource: MediaSource) {
        if (requireView().findViewById<StyledPlayerView>(R.id.video_view).player != null) {
            (requireView().findViewById<StyledPlayerView>(R.id.video_view).player as SimpleExoPlayer).setMediaSource(mediaSource, true)
            requireView().findViewById<StyledPlayerView>(R.id.video_view).player?.prepare()
        }
    }

    /**
     * When isStream is true, an HLS source is read over HTTP; otherwise the default factory is
     * used, which can read local file URIs with the default extractors. In this fragment it is
     * only called with false.
     */
    fun setVideoSource(uri: Uri, isStream: Boolean): MediaSource {
        val dataSourceFactory = DefaultHttpDataSourceFactory("exoplayer-codelab")
        val videoSource: MediaSource
        val defaultDataSourceFactory = DefaultDataSourceFactory(requireContext())
        val extractorsFactory = DefaultExtractorsFactory()
        videoSource = if (isStream) {
            HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        } else {
            DefaultMediaSourceFactory(
                defaultDataSourceFactory,
                extractorsFactory
            ).createMediaSource(
                MediaItem.fromUri(uri)
            )
        }
        return videoSource

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val globalVm = (requireActivity() as KlinikActivity).obtainVm()
        // The stored path becomes a file-scheme URI, so the non-stream branch of setVideoSource
        // applies.
        val uri = Uri.fromFile(File(globalVm.getVideoPath()))
        setVideoContent(setVideoSource(uri, false))
        parentVm = globalVm
    }
}
