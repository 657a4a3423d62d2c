/*
 * Holds the PDF details set by the fragment and starts the download. downloadPdf builds a file
 * path from title and date, deletes any old file there, enqueues a DownloadManager request and
 * publishes the returned id through downloadAvailability. The fragment's receiver then reads that
 * id, downloadManager and pdfFile to check the status and open the result.
 */
package id.gits.gitsmvvmkotlin.main.activity.detail

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString

import java.io.File

class PaymentActDetailVm(val context: Application): BaseViewModel(context){

    var pdfUrl = ""
    var date = ""
    var title = ""
    val downloadAvailability = SingleLiveEvent<Long>()
    val storageDir: File = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "weltarex")
    var pdfFile: File? = null
    var downloadManager: DownloadManager? = null

    fun downloadPdf() {
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        // The date is reformatted from "yyyy-MM-dd HH:mm:ss" to "ddMMyyyy_HHmmss", so a title of
        // "banktransfer" gives instruksi_pembayaran_banktransfer_ followed by that stamp and .pdf.
        pdfFile = File(
                storageDir,
                "instruksi_pembayaran_" + title
                        + "_" + (date.dateFormatFromTimeString("yyyy-MM-dd HH:mm:ss", "ddMMyyyy_HHmmss", true))
                        + ".pdf"
        )

        // An existing file at the same path is deleted first, so the new download replaces it.
        if (pdfFile?.exists() == true) {
            pdfFile?.delete()
        }
        val request = DownloadManager.Request(Uri.parse(pdfUrl))
                .setTitle("Instruksi Pembayaran")
                .setDescription("Downloading")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri(Uri.fromFile(pdfFile))
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadAvailability.value = downloadManager?.enqueue(request)
    }

}
