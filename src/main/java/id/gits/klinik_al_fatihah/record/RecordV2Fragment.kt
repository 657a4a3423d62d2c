/*
 * Records a video with the camera, or takes one picked from the gallery, and passes its path to
 * the activity's shared view model before opening the preview screen. Clicks on the record button
 * go to RecordV2ViewModel, whose LiveData events drive the fragment: recordVideo starts the timer
 * and the camera, stopRecording stops the camera, and a saved file posts actionPreview, which
 * navigates. Recording state, the storage folder, the timer and the video path all live in the
 * view model. onCreateView must obtain the view model before onViewCreated uses it, and parentVm
 * is only filled in onActivityCreated. While the first-run guide is showing, isShowcaseDone is
 * false and it blocks the gallery and record clicks.
 */
package id.gits.klinik_al_fatihah.record

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraX
import androidx.camera.core.VideoCapture
import androidx.camera.view.CameraView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding3.view.clicks
import id.ac.unpad.profolio.util.ext.getTimeStamp
import id.ac.unpad.profolio.util.ext.invisible
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.CameraGalleryHelper
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.extensions.timeMillisFormat
import id.gits.gitsmvvmkotlin.util.GuideView
import id.gits.gitsmvvmkotlin.util.GuideViewActionListener
import id.gits.klinik_al_fatihah.GlobalKlinikViewModel
import id.gits.klinik_al_fatihah.KlinikActivity
import id.gits.klinik_al_fatihah.R
import id.gits.klinik_al_fatihah.preview.PreviewFragment
import java.io.File
import java.util.concurrent.TimeUnit
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity

class RecordV2Fragment : Fragment(), CameraGalleryHelper.CamHelperListener {
    private lateinit var viewModel: RecordV2ViewModel

    private var parentVm: GlobalKlinikViewModel? = null

    private var guideView: GuideView? = null

    /**
     * Starts true so clicks work when no guide is shown; setupShowCaseGallery sets it false, and
     * finishing or skipping any guide step sets it back to true.
     */
    var isShowcaseDone = true

    companion object {
        const val FROM_ACT = "from-act"

        /**
         * The FROM_ACT flag makes onViewCreated start the guide tour; a fragment built without it
         * skips the tour.
         */
        fun newInstance(): RecordV2Fragment = RecordV2Fragment().apply {
            arguments = bundleOf(FROM_ACT to true)
        }
    }

    override fun returningFile(file: File) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Observers are registered here, before the view is inflated, and the view model is stored
        // in viewModel for the later lifecycle methods.
        obtainViewModel().apply {

            message.observe(viewLifecycleOwner, Observer {
                // Null and empty messages are ignored, so clearing the message never shows an
                // empty snackbar.
                if(it.isNullOrEmpty().not()){
                    this@RecordV2Fragment.view?.showSnackbarDefault(it, 0)
                }
            })

            progress.observe(viewLifecycleOwner, Observer {
                it?.let {isShown->
                    requireView().findViewById<ProgressBar>(R.id.progbar).visibility =
                        if(isShown) View.VISIBLE else View.GONE

                    // While progress is shown, both the gallery and record buttons stop taking
                    // clicks, so a second compress or stop cannot start during the current one.
                    requireView().findViewById<ImageView>(R.id.imgv_gallery).isClickable = isShown.not()
                    requireView().findViewById<FrameLayout>(R.id.btn_record).isClickable = isShown.not()
                }
            })

            stopRecording.observe(viewLifecycleOwner, Observer {

                (requireActivity() as KlinikActivity).fireAnalytic?.postEventBundle(requireActivity(), "tap_record_stop")

                requireView().findViewById<CameraView>(R.id.camera).stopRecording()
                // Resets the view model's flag, so the next tap on the record button starts a new
                // recording instead of stopping one.
                isRecording = false
            })

            recordVideo.observe(viewLifecycleOwner, Observer {
                // start timer
                startTimer()

                // start record
                requireView().findViewById<CameraView>(R.id.camera).startRecording(
                    File(storageDir, "VID_AL_FATIHAH_${getTimeStamp()}_.mp4"),
                    ContextCompat.getMainExecutor(requireContext()),
                    object : VideoCapture.OnVideoSavedCallback {
                        // Errors go out through the same message LiveData, so they appear as a
                        // snackbar through the observer above.
                        override fun onError(
                            videoCaptureError: Int,
                            messages: String,
                            cause: Throwable?
                        ) {
                            this@apply.message.postValue(messages)
                        }

                        override fun onVideoSaved(file: File) {
                            // The path is stored before actionPreview is posted, because the
                            // actionPreview observer copies videoPath into the shared view model.
                            this@apply.videoPath = file.path
                            actionPreview.postValue(Any())
                        }
                    }
                )
            })

            actionPreview.observe(viewLifecycleOwner, Observer {
                // parentVm may still be null if this runs before onActivityCreated; the safe call
                // then skips the copy.
                parentVm?.videoPath = viewModel.videoPath

                (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(
                    PreviewFragment.newInstance(), R.id.container_klinik
                )

                progress.value = false
                // Clearing the arguments removes FROM_ACT, so when the user comes back from the
                // preview and onViewCreated runs again, the guide tour does not restart.
                arguments?.clear()
            })

            timerUpdate.observe(viewLifecycleOwner, Observer {
                if (it.isNullOrEmpty().not()) {
                    requireView().findViewById<TextView>(R.id.tv_counter).text = it
                }
            })

            return inflater.inflate(R.layout.record_v2_fragment, container, false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parentVm = (requireActivity() as KlinikActivity).obtainVm()
    }

    private fun obtainViewModel(): RecordV2ViewModel {
        return ViewModelProviders.of(this).get(RecordV2ViewModel::class.java).also {
            viewModel = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears any camera use cases bound earlier, for example by an earlier instance of this
        // screen, before this CameraView binds to this fragment's lifecycle.
        CameraX.unbindAll()
        requireView().findViewById<CameraView>(R.id.camera).bindToLifecycle(this)
        (requireActivity() as KlinikActivity).changeTitle(getString(R.string.klinik_alfatihah))

        // Shows the full two-minute limit, formatted with the "%d:%02d" pattern, until timerUpdate
        // posts the running value.
        requireView().findViewById<TextView>(R.id.tv_counter).text =
            timeMillisFormat(TimeUnit.MINUTES.toMillis(2), "%d:%02d")

        requireView().findViewById<ImageView>(R.id.imgv_gallery).setOnClickListener {
            if (isShowcaseDone) {
                CameraGalleryHelper.openImagePickerOption(this, CameraGalleryHelper.REQUEST_GALLERY_CODE, this)
            }
        }

        viewModel.apply {
            // throttleFirst lets through only the first tap in each 3-second window, so a double
            // tap cannot start a recording and stop it at once.
            requireView().findViewById<FrameLayout>(R.id.btn_record).clicks()
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe {
                    if (isShowcaseDone) {
                        if (isRecording.not()) {
                            // The gallery button is hidden when recording starts, so no file can
                            // be picked in the middle of a recording.
                            requireView().findViewById<ImageView>(R.id.imgv_gallery).invisible()

                            (requireActivity() as KlinikActivity).fireAnalytic?.postEventBundle(requireActivity(), "tap_record_start")

                            isRecording = true
                            requireView().findViewById<ImageView>(R.id.imgv_record)
                                .setImageResource(R.drawable.btn_recorded)
                            requireView().findViewById<TextView>(R.id.tv_warn).text =
                                getString(R.string.warn_duration)
                            viewModel.recordVideo()
                        } else {
                            // To stop, it shows progress, which disables both buttons, and then
                            // calls the countdown's finish handler directly, so the view model's
                            // end-of-countdown steps run now instead of when the two minutes are
                            // up.
                            progress.value = true
                            countDownTimer.onFinish()
                        }
                    }
                }

        }

        if (arguments?.getBoolean(FROM_ACT) == true) {
            setupShowCaseGallery()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            CameraGalleryHelper.REQUEST_GALLERY_CODE -> {
                // Only the gallery request code is handled; a null Intent or one without data
                // gives null, which handlePickFromGallery ignores.
                handlePickFromGallery(data?.data)
            }
        }
    }

    private fun handlePickFromGallery(data: Uri?) {
        // Compress and copy the picked video if it is at most 2 minutes long
        if (data != null) {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, data)
            // The duration metadata is in milliseconds; if it is missing, it becomes an empty
            // string.
            val time =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
            // A value that is not a number becomes Long.MAX_VALUE and is rejected. For example,
            // 90000 ms is at most the limit of 120000 ms and is accepted, while 125000 ms is
            // rejected.
            if ((time.toLongOrNull() ?: Long.MAX_VALUE) <= TimeUnit.MINUTES.toMillis(2)) {
                viewModel.apply {
                    // Progress is set before compressing, so both buttons are disabled while
                    // compressAndCopyVideo works.
                    progress.value = true
                    compressAndCopyVideo(data)
                }
            } else {
                // duration is more than 2 minutes
                viewModel.message.value = "Anda hanya dapat memilih video berdurasi maksimal 2 menit"
            }
        }
    }

    fun setupShowCaseGallery() {
        // Blocks the gallery and record clicks until the user finishes or skips the guide chain.
        isShowcaseDone = false
        guideView = GuideView.Builder(requireContext())
            .setTitle(getString(R.string.upload_video))
            .setContentText(getString(R.string.upload_desc))
            .setGravity(Gravity.center)
            .setTargetView(requireView().findViewById<ImageView>(R.id.imgv_gallery))
            .setDismissType(DismissType.outside)
            .build(object : GuideViewActionListener {


                override fun onClickNext() {
                    guideView?.dismiss()
                    // Next moves through the chain from gallery to record to stop; Skip at any
                    // step ends the tour at once.
                    setupShowCaseRecord()
                }

                override fun onClickSkip() {
                    guideView?.dismiss()
                    isShowcaseDone = true
                }
            })
        guideView?.show()
    }


    private fun setupShowCaseRecord() {
        guideView = GuideView.Builder(requireContext())
            .setTitle(getString(R.string.record_video))
            .setContentText(getString(R.string.record_descr))
            .setGravity(Gravity.center)
            .setTargetView(requireView().findViewById<FrameLayout>(R.id.btn_record))
            .setDismissType(DismissType.outside)
            .build(object : GuideViewActionListener {
                override fun onClickNext() {
                    guideView?.dismiss()
                    // Shows the recording icon so the next step, which explains how to stop,
                    // points at the button in its recording state.
                    requireView().findViewById<ImageView>(R.id.imgv_record)
                        .setImageResource(R.drawable.btn_recorded)
                    setupShowCaseStop()
                }

                override fun onClickSkip() {
                    guideView?.dismiss()
                    isShowcaseDone = true
                }
            })
        guideView?.show()
    }


    private fun setupShowCaseStop() {
        guideView = GuideView.Builder(requireContext())
            .setTitle(getString(R.string.stop_record_video))
            .setContentText(getString(R.string.stop_record_descr))
            .setGravity(Gravity.center)
            .setTargetView(requireView().findViewById<FrameLayout>(R.id.btn_record))
            .setDismissType(DismissType.outside)
            .build(object : GuideViewActionListener {
                override fun onClickNext() {
                    guideView?.dismiss()
                    // Both ways out of the last step put the idle record icon back, undoing the
                    // icon change made in the record step.
                    isShowcaseDone = true
                    requireView().findViewById<ImageView>(R.id.imgv_record)
                        .setImageResource(R.drawable.btn_record)
                }

                override fun onClickSkip() {
                    guideView?.dismiss()
                    isShowcaseDone = true
                    requireView().findViewById<ImageView>(R.id.imgv_record)
                        .setImageResource(R.drawable.btn_record)
                }
            })

        guideView?.show()
    }
}
