/*
 * Lets the user download a payment instruction PDF and open it in an external viewer. onCreateView
 * copies the URL, date and title from the activity intent into the view model, observes the
 * pending download id to toggle the open button, and registers a DownloadManager completion
 * receiver that onDestroy unregisters. A click starts the download through the view model. The
 * receiver then reads the download's status, posts a message and, on success, opens the file.
 */
package id.gits.gitsmvvmkotlin.main.activity.detail

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import id.co.lorridex.gitsutils.CameraGalleryHelper
import id.gits.gitsmvvmkotlin.R

class PaymentActDetailFm : Fragment() {

    private lateinit var viewModel: PaymentActDetailVm

    companion object {

        fun newInstance() = PaymentActDetailFm()
    }

    /**
     * Reacts only to the broadcast whose EXTRA_DOWNLOAD_ID equals the id held in
     * downloadAvailability; if enqueue returned 42, a broadcast carrying 7 is ignored and one
     * carrying 42 triggers a status query.
     */
    private val onDownloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context?, intent: Intent?) {
            val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

            if (viewModel.downloadAvailability.value == downloadId) {
                var c: Cursor? = null
                c = viewModel.downloadManager?.query(
                        DownloadManager.Query().setFilterById(*longArrayOf(downloadId as Long)))
                if (c != null) {
                    if (c.moveToFirst()) {
                        val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        c.close()
                        // PENDING, SUCCESSFUL and FAILED clear downloadAvailability to null, which
                        // re-enables the open button through the observer. RUNNING only posts a
                        // message and leaves the button disabled.
                        if (status == DownloadManager.STATUS_PENDING) {
                            viewModel.downloadAvailability.value = null
                            viewModel.eventGlobalMessage.value = "download gagal"
                        } else if (status == DownloadManager.STATUS_RUNNING) {
                            viewModel.eventGlobalMessage.value = "Mulai mendownload"
                        } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            viewModel.downloadAvailability.value = null
                            viewModel.eventGlobalMessage.value = "download success"
                            openPdf()
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            viewModel.downloadAvailability.value = null
                            viewModel.eventGlobalMessage.value = "download gagal"
                        }
                    } else {
                        viewModel.downloadAvailability.value = null
                    }
                }
            }
        }
    }

    /**
     * Does nothing until downloadPdf has set pdfFile. The file is shared as a FileProvider content
     * URI with read and write grants through a chooser. If no viewer exists, the exception is only
     * printed.
     */
    fun openPdf() {
        if (viewModel.pdfFile != null) {
            val uri = FileProvider.getUriForFile(requireActivity()
                    , "id.gits.imsakiyah.provider"
                    , viewModel.pdfFile!!)
            val pdfIntent = Intent(Intent.ACTION_VIEW)
            pdfIntent.setDataAndType(uri, "application/pdf")
            pdfIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY
            pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val intent = Intent.createChooser(pdfIntent, "Buka dokumen dengan")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        requireActivity().unregisterReceiver(onDownloadComplete)
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        obtainVm().apply {
            pdfUrl = requireActivity().intent.getStringExtra("pdf-url") ?: ""
            date = requireActivity().intent.getStringExtra("pdf-date") ?: ""
            // Lowercased with spaces removed because it becomes part of the PDF file name, so
            // "Bank Transfer" yields "banktransfer".
            title = (requireActivity().intent.getStringExtra("payment-title") ?: "").toLowerCase().replace(" ", "")

            // A null id means no download is in flight, so the button is enabled. Any id disables
            // it until the receiver clears the value.
            downloadAvailability.observe(viewLifecycleOwner, Observer {
                if (it == null) {
                    requireView().findViewById<Button>(R.id.btn_open_pdf).setBackgroundResource(R.drawable.button_primary_rounded)
                    requireView().findViewById<Button>(R.id.btn_open_pdf).isEnabled = true
                } else {
                    requireView().findViewById<Button>(R.id.btn_open_pdf).setBackgroundResource(R.drawable.button_deactive_rounded)
                    requireView().findViewById<Button>(R.id.btn_open_pdf).isEnabled = false
                }
            })
        }
        requireActivity().registerReceiver(onDownloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        return inflater.inflate(R.layout.payment_act_detail_fm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ActivityDetailActivity).apply {
            // Requires the host to be ActivityDetailActivity; any other host throws
            // ClassCastException here.
            changeToolbarTitle(intent.getStringExtra("payment-title") ?: "")
            changeToolbarSubTitle(intent.getStringExtra("payment-subtitle") ?: "")
        }
        requireView().findViewById<Button>(R.id.btn_open_pdf).setOnClickListener {
            // An empty URL, including a missing extra defaulted to "", shows a message. Otherwise
            // the download starts only when the storage permission check returns true.
            if (viewModel.pdfUrl.isNotEmpty()) {
                if (CameraGalleryHelper.checkStoragePermission(requireActivity())) {
                    viewModel.downloadPdf()
                }
            } else {
                viewModel.eventGlobalMessage.value = "Dokumen tidak tersedia"
            }

        }
    }

    /**
     * Caches the fragment-scoped view model in viewModel, which the receiver and click listener
     * read.
     */
    fun obtainVm(): PaymentActDetailVm {
        viewModel = ViewModelProviders.of(this).get(PaymentActDetailVm::class.java)
        return viewModel
    }

}
