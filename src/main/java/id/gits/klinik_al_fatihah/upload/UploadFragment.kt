/*
 * A screen that uploads a video and shows its progress, status and one action button. In
 * onCreateView it calls obtainVm, which fills the viewModel field, copies klinikId from the host
 * KlinikActivity's view model and registers observers on UploadViewModel's LiveData that update
 * the progress bar, percentage text, status text and button. onActivityCreated then sets the video
 * file from the parent's videoPath and starts the upload. The button's action depends on
 * uploadStatus at click time: retry after failure, send after completion, or ask to cancel while
 * uploading.
 */
package id.gits.klinik_al_fatihah.upload

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ContentFrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.google.android.material.snackbar.Snackbar
import id.ac.unpad.profolio.util.ext.showDialogOk
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.gits.klinik_al_fatihah.KlinikActivity
import id.gits.klinik_al_fatihah.GlobalKlinikViewModel
import id.gits.klinik_al_fatihah.R
import id.gits.imsakiyah.R as UtilR
import kotlinx.android.synthetic.main.upload_fragment.view.*
import java.io.File

class UploadFragment : Fragment() {
    companion object {
        fun newInstance() = UploadFragment()
    }

    /**
     * Assigned only by obtainVm, which onCreateView calls first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UploadViewModel
    /**
     * Created once per view by initiateCancelValidationDialog and shown only from the button while
     * the upload is in progress.
     */
    var cancelUploadValidDialog: Dialog? = null
    private var parentVm: GlobalKlinikViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val vm = obtainVm()
        // The cast assumes the host is KlinikActivity; any other host throws ClassCastException.
        vm.klinikId = (requireActivity() as KlinikActivity).obtainVm().klinikId

        // Null or empty messages are ignored; the others go to a short Snackbar on the activity's
        // content frame.
        vm.eventGlobalMessage.observe(viewLifecycleOwner, Observer<String> {
            if(!it.isNullOrEmpty()) requireActivity().findViewById<ContentFrameLayout>(android.R.id.content).showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
        })
        // Sets RESULT_OK with an empty Intent before finishing, so the caller sees a successful
        // result.
        vm.goToDetail.observe(viewLifecycleOwner, Observer<Void> {
            activity?.setResult(Activity.RESULT_OK, Intent())
            activity?.finish()
        })
        // While busy, the button text is cleared so the pb_btn spinner shows in its place; when
        // done, the text goes back to the next string.
        vm.eventShowProgress.observe(viewLifecycleOwner, Observer<Boolean> {
            view!!.pb_btn.visibility = if(it) View.VISIBLE else View.GONE
            view!!.btn_done.text = if(it) "" else getString(UtilR.string.next)
        })
        // A value of 42, for example, sets the bar to 42 and the label to "42 %".
        vm.updateProgress.observe(viewLifecycleOwner, Observer<Int> {
            if(it!=null) {
                view!!.pb_upload.progress = it
                view!!.tv_percentage.text = "${it} %"
            }
        })
        // Each handled state restyles the button to match what setupViews does on click; any other
        // state leaves the views as they were.
        vm.uploadStatus.observe(viewLifecycleOwner, Observer<TransferState> {
            if(it!=null) {
                when(it) {
                    TransferState.FAILED -> {
                        view!!.tv_status.text = "Gagal Upload"
                        view!!.btn_done.setBackgroundResource(UtilR.drawable.bg_btn_primary_stroke)
                        view!!.btn_done.text = getString(UtilR.string.try_again)
                        view!!.btn_done.setTextColor(
                            ContextCompat.getColor(requireContext(),
                            UtilR.color.colorPrimary))

                    }
                    TransferState.COMPLETED -> {
                        view!!.tv_status.text = "Selamat, Video Anda telah Berhasil di Upload"
                        view!!.btn_done.setBackgroundResource(UtilR.drawable.button_primary_rounded)
                        view!!.btn_done.text = getString(UtilR.string.next)
                        view!!.btn_done.setTextColor(
                            ContextCompat.getColor(requireContext(),
                            UtilR.color.ef_white))
                    }
                    TransferState.IN_PROGRESS -> {
                        view!!.tv_status.text = "Sedang Upload"
                        view!!.btn_done.setBackgroundResource(UtilR.drawable.bg_btn_primary_stroke)
                        view!!.btn_done.text = getString(UtilR.string.cancel_upload)
                        view!!.btn_done.setTextColor(
                            ContextCompat.getColor(requireContext(),
                            UtilR.color.colorPrimary))
                    }
                    else -> {}
                }
            }
        })
        return inflater.inflate(R.layout.upload_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initiateCancelValidationDialog()
        setupViews()
    }

    /**
     * Confirming dismisses the dialog, cancels the upload through the view model and navigates
     * back; declining only dismisses it.
     */
    fun initiateCancelValidationDialog() {
        val negativeAction = View.OnClickListener {
            cancelUploadValidDialog?.dismiss()
        }
        val positiveAction = View.OnClickListener {
            cancelUploadValidDialog?.dismiss()
            viewModel.cancelUpload()
            requireActivity().onBackPressed()
        }
        cancelUploadValidDialog = requireActivity().showDialogOk(getString(UtilR.string.cancel_sure), positiveAction, negativeAction,null,"Ya", "Tidak")
    }

    /**
     * The status is read when the button is clicked, so the action follows the latest posted
     * state; a null or unhandled status does nothing.
     */
    fun setupViews(){
        view!!.btn_done.setOnClickListener {
            when(viewModel.uploadStatus.value) {
                TransferState.FAILED -> viewModel.uploadVideo()
                TransferState.COMPLETED ->
                    viewModel.sendVideo()
                // The isShowing check stops a second tap from showing the dialog again while it is
                // already open.
                TransferState.IN_PROGRESS -> if(cancelUploadValidDialog?.isShowing != true) cancelUploadValidDialog?.show()
                else -> {}
            }
        }
    }
    fun obtainVm() : UploadViewModel{
        viewModel = ViewModelProviders.of(this).get(UploadViewModel::class.java)
        return viewModel
    }

    /**
     * Runs after onCreateView, so viewModel is set; videoFile must be assigned before uploadVideo
     * reads it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val parentVM = (requireActivity() as KlinikActivity).obtainVm()
        viewModel.videoFile = File(parentVM.videoPath)
        viewModel.uploadVideo()
        parentVm = parentVM
    }
}
