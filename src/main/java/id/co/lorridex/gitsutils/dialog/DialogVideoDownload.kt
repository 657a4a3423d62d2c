/*
 * Shows a full-screen, non-cancelable dialog that reports one video download's titles, thumbnail,
 * status text and progress. newInstance stores the titles and thumbnail URL in the arguments.
 * onCreateView binds the view fields, and onViewCreated fills the titles and sizes the thumbnail
 * once layout has run. After the view exists, the caller drives the dialog through
 * observeProgress, updateStatus, retrieveDownload and updateProgress. onCreateDialog supplies the
 * transparent, full-window dialog that hosts the inflated layout.
 */
package id.co.lorridex.gitsutils.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.extensions.getPx

class DialogVideoDownload: DialogFragment() {

    /**
     * These view fields stay null until onCreateView assigns them, so any update called before
     * then is skipped through the safe calls.
     */
    var pbImage: ProgressBar? = null
    var progressBar: ProgressBar? = null
    var imgvTHumbnail: ImageView? = null
    var tvVideoTitle: TextView? = null
    var tvSectionTitle: TextView? = null
    var tvPercentage: TextView? = null
    var tvStatus: TextView? = null
    var btnAction: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootview = inflater.inflate(R.layout.dialog_download_video, container, false)
        progressBar = rootview.findViewById(R.id.pb_download)
        imgvTHumbnail = rootview.findViewById(R.id.imgv_section_thumbnail)
        tvVideoTitle = rootview.findViewById(R.id.tv_video_title)
        tvSectionTitle = rootview.findViewById(R.id.tv_section_title)
        pbImage = rootview.findViewById(R.id.pb_image)
        tvPercentage = rootview.findViewById(R.id.tv_percentage)
        tvStatus = rootview.findViewById(R.id.tv_status)
        btnAction = rootview.findViewById(R.id.btn_done)
        return rootview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The width is still 0 before the first layout pass, so the height is set inside a global
        // layout listener; e.g. a 516px-wide image with getPx(16) returning 16 gets (500 * 3 / 5)
        // = 300px.
        imgvTHumbnail?.viewTreeObserver?.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Thumbnail height is 3/5 of its width minus 16dp
                imgvTHumbnail?.layoutParams?.height = (((imgvTHumbnail?.width ?: 0) - getPx(16)) * 3 / 5f).toInt()

                // Removing the listener makes the resize run only once, after the first layout.
                imgvTHumbnail?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }

        })

        // Missing arguments or keys fall back to an empty string; the values come from
        // newInstance.
        tvVideoTitle?.text = arguments?.getString(VIDEO_TITLE, "")
        tvSectionTitle?.text = arguments?.getString(SECTION_TITLE, "")
    }

    /**
     * viewLifecycleOwner is only available once the view exists, so call this after onViewCreated.
     * The observer ends with the view, null values are ignored, and each call replaces the
     * button's click listener.
     */
    fun observeProgress(progressDownload: SingleLiveEvent<Int>, listener: View.OnClickListener) {
        progressDownload.observe(viewLifecycleOwner, Observer { if (it != null) updateProgress(it) })
        btnAction?.setOnClickListener(listener)
    }

    fun loadThumbnailImage(url: String) {
        imgvTHumbnail?.loadImage(arguments?.getString(THUMBNAIL_URL, ""), pbImage)
    }

    /**
     * Any status not listed leaves txtStatus empty, which blanks tvStatus. Only the completed
     * state relabels the button, and later statuses do not set it back.
     */
    fun updateStatus(status: String) {
        var txtStatus = ""
        when(status) {
            "DOWNLOAD-COMPLETED" -> {
                txtStatus = "Selesai mengunduh"
                btnAction?.text = "Kembali"
            }
            "DOWNLOAD-FAILED" -> txtStatus = "Gagal mengunduh"
            "MEMUAT-DATA" -> txtStatus = "Memuat data..."
            "DOWNLOAD-ON-PROG" -> txtStatus = "Anda sedang mengunduh"
            "CHECKING-DATA" -> txtStatus = "Memeriksa data..."
        }
        tvStatus?.text = txtStatus
    }

    /**
     * True shows the indeterminate animation; false makes the bar show the value set by
     * updateProgress again.
     */
    fun retrieveDownload(isRetrieving: Boolean) {
        progressBar?.isIndeterminate = isRetrieving
    }

    /**
     * Values above 100 are dropped, so the bar and percentage keep their last shown value.
     */
    fun updateProgress(progress: Int) {
        if (progress <= 100) {
            progressBar?.progress = progress
            tvPercentage?.text = "${progress}%"
        }
    }

    companion object {
        const val VIDEO_TITLE = "video-title"
        const val SECTION_TITLE = "section-title"
        const val THUMBNAIL_URL = "thumbnail-url"

        /**
         * With isCancelable false, back press and outside taps cannot close the dialog, so it must
         * be dismissed in code.
         */
        fun newInstance(videoTitle: String, sectionTitle: String, thumbnailUrl: String): DialogVideoDownload {
            val dialogVideoDownload = DialogVideoDownload()
            dialogVideoDownload.isCancelable = false
            dialogVideoDownload.arguments = Bundle().apply {
                putString(VIDEO_TITLE, videoTitle)
                putString(SECTION_TITLE, sectionTitle)
                putString(THUMBNAIL_URL, thumbnailUrl)
            }
            return dialogVideoDownload
        }
    }



    /**
     * FEATURE_NO_TITLE has to be requested before setContentView. The transparent background and
     * MATCH_PARENT window let the fragment's own layout fill the screen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fragContentRoot = FrameLayout(requireActivity())
        fragContentRoot.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val dialog = Dialog(activity!!)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(fragContentRoot)

        dialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(context!!, android.R.color.transparent))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }
}
