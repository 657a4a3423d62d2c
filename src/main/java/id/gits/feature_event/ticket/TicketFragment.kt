/*
 * Shows one event ticket and, for online events, gates a livestream button behind a countdown. On
 * view creation it reads the participant id from the host activity's intent, subscribes to the
 * view model's LiveData streams, and asks the view model to load the ticket. Each stream then
 * updates the views as results arrive. A loaded ticket sets the event id and online flag that the
 * download button's click handler later reads. For online events it also sets the end time and the
 * remaining countdown, and starts the timer. After layout, the fragment scales the ticket margins
 * and marks the capture frame as drawn so it can be saved as an image.
 */
package id.gits.feature_event.ticket

import android.content.Intent
import android.graphics.Typeface
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.jakewharton.rxbinding3.view.clicks

import id.ac.unpad.profolio.util.ext.gone
import id.ac.unpad.profolio.util.ext.invisible
import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.saveLayoutToImage
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.ac.unpad.profolio.util.ext.visible
import id.co.lorridex.gitsutils.CameraGalleryHelper
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.co.lorridex.gitsutils.extensions.dateFromTimeStringGmt
import id.co.lorridex.gitsutils.extensions.getDp
import id.co.lorridex.gitsutils.extensions.getPx
import id.co.lorridex.gitsutils.mvvm.player.VideoPlayerActivity
import id.gits.feature_event.EventActivity
import id.gits.feature_event.R
import kotlinx.android.synthetic.main.ticket_fragment.view.*

import java.util.concurrent.TimeUnit

class TicketFragment : Fragment() {

    companion object {
        fun newInstance() = TicketFragment()
    }

    private lateinit var viewModel: TicketViewModel

    /**
     * Fetches the fragment-scoped view model on every call, so repeated calls return the same
     * instance and also initialise the lateinit field that the click handler reads directly.
     */
    fun obtainVM(): TicketViewModel{
        viewModel = ViewModelProviders.of(this).get(TicketViewModel::class.java)
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Falls back to 0 when the activity was started without the participant id extra.
        obtainVM().participantId = requireActivity().intent.getIntExtra("extra-participant-id", 0)

        // LiveData delivers values only while the view lifecycle is at least started, so the
        // requireView() calls in these observers run after the layout returned below exists.
        obtainVM().eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty())
                view?.showSnackbarDefault(it, -1)
        })

        // The countdown has finished, so the grey, disabled button from the online branch of
        // ticketLoaded becomes a live button.
        obtainVM().timerFinish.observe(viewLifecycleOwner, Observer {
            requireView().btn_download.isEnabled = true
            requireView().btn_download.setBackgroundResource(R.drawable.button_primary_rounded)
            requireView().tv_title.typeface = requireView().tv_your_attendance.typeface
            requireView().tv_your_attendance.text = getString(R.string.event_already_started)
            requireView().tv_title.text = getString(R.string.get_in_room_below)

            // If the event's end time has also passed, the live room is replaced by a rewatch
            // option.
            if (System.currentTimeMillis() >= obtainVM().endTime)
            {
                requireView().tv_your_attendance.gone()
                requireView().tv_title.text = getString(R.string.live_stream_ended)
                requireView().btn_download.text = getString(R.string.rewatch)
            }
        })

        obtainVM().eventShowProgress.observe(viewLifecycleOwner, Observer {
            if (it != null)
            {
                if (it)
                {
                    requireView().pb_page.visible()
                    requireView().btn_download.isEnabled = false
                }
                else{
                    requireView().pb_page.invisible()
                    requireView().btn_download.isEnabled = true
                }
            }
        })

        // Exposes the saved ticket image through the FileProvider authority, so the viewer app
        // gets a content URI with a temporary read grant instead of a raw file path.
        obtainVM().openFile.observe(viewLifecycleOwner, Observer {
            if (it != null)
            {
                val contentUri = FileProvider.getUriForFile(
                    requireActivity(), "id.gits.imsakiyah.provider",
                    it
                )
                // Asks the media scanner to index the new file so it appears in galleries; the
                // callback only logs the result.
                MediaScannerConnection.scanFile(requireContext(),
                    arrayOf(it.path) , null,
                    { path, uri ->
                        Log.i("ExternalStorage", "Scanned $path:")
                        Log.i("ExternalStorage", "-> uri=$uri")
                    })

                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(contentUri, "image/png")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
            }

        })

        obtainVM().updateTime.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty())
                requireView().tv_title.text = it
        })

        // While saving is in progress (true), the button shows a spinner, is disabled and has its
        // label cleared; false restores the download label.
        obtainVM().btnProcess.observe(viewLifecycleOwner, Observer {
            if (it != null)
            {
                requireView().pb_button.visibility = if (it) View.VISIBLE else View.GONE
                requireView().btn_download.isEnabled = it != true
                requireView().btn_download.text = if (it) "" else getString(R.string.download)
            }
        })

        obtainVM().ticketLoaded.observe(viewLifecycleOwner, Observer {
            if (it != null)
            {
                // A missing festival id becomes 0, which is the id the livestream URL would then
                // use.
                obtainVM().eventId = it.festivalId?.toInt() ?: 0
                obtainVM().isOnline = it.event?.isOnline ?: false
                requireView().imgv_qr.loadImage(it.urlQrcode, requireView().pb_qr)
                requireView().tv_title.text = it.event?.title ?: ""
                requireView().tv_qr.text = it.qrcode ?: ""
                requireView().tv_day.text = "${(it.event?.startFestival ?: "").dateFormatFromTimeString( "yyyy-MM-dd" , "EEEE, dd MMMM yyyy", true)}"
                // Fills the time template: "#" becomes the start time, "%" the end time and "*"
                // the timezone, each time cut from HH:mm:ss to HH:mm, so "09:00:00" and "11:30:00"
                // become "09:00" and "11:30".
                requireView().tv_time.text = getString(R.string.time_event).replace("#",
                    "${(it.event?.startTime ?: "").dateFormatFromTimeString( "HH:mm:ss" , "HH:mm", true)}").replace("%",
                    "${(it.event?.endTime ?: "").dateFormatFromTimeString( "HH:mm:ss" , "HH:mm", true)}").replace("*",
                    it.event?.timezone ?: "")
                requireView().tv_location.text = it.event?.location
                // Online events keep the button disabled until timerFinish fires.
                if (obtainVM().isOnline){
                    requireView().btn_download.isEnabled = false
                    requireView().btn_download.setBackgroundResource(R.drawable.button_deactive_rounded)
                    requireView().tv_ket.text = getString(R.string.media)
                    requireView().btn_download.text = getString(R.string.get_in_room)
                    requireView().tv_your_attendance.text = getString(R.string.event_will_start_at)
                    requireView().tv_title.setTypeface(requireView().tv_location.typeface, Typeface.BOLD)
                    obtainVM().endTime = "${it.event?.endFestival} ${it.event?.endTime} ${"+07:00"}".dateFromTimeStringGmt(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm:ss XXX" else "yyyy-MM-dd HH:mm:ss Z").time
                    // This is the time left until the start, not an absolute time. A start two
                    // hours from now gives about 7,200,000 ms, and a start already passed gives a
                    // negative value.
                    obtainVM().eventMillis = "${it.event?.startFestival} ${it.event?.startTime} ${"+07:00"}".dateFromTimeStringGmt(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm:ss Z" else "yyyy-MM-dd HH:mm:ss XXX").time - System.currentTimeMillis()
                    obtainVM().startTimer()
                } else {
                    requireView().tv_ket.text = getString(R.string.location)
                    requireView().btn_download.text = getString(R.string.download)
                }
            }
        })

        // Starts loading before the layout is inflated; the result reaches the views through the
        // ticketLoaded observer.
        obtainVM().loadTicket()
        return inflater.inflate(R.layout.ticket_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as EventActivity).changeTitle("")

        // The card width is only known after the first layout pass, so the resize runs then, and
        // the listener removes itself so it runs only once.
        requireView().ticket_card.viewTreeObserver.addOnGlobalLayoutListener( object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                resizeViews()
                requireView().ticket_card.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })

        // Capture is allowed only after the frame has been laid out and has a size; the flag stays
        // true afterwards.
        requireView().frame_capture.viewTreeObserver.addOnGlobalLayoutListener( object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                obtainVM().hasDrawn = true
                requireView().frame_capture.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })

        // After an accepted tap, further taps within 3 seconds are dropped, which prevents
        // duplicate saves or duplicate player launches.
        requireView().btn_download.clicks().throttleFirst(3L, TimeUnit.SECONDS)
            .subscribe {
                // Offline tickets are saved as a PNG of the capture frame; nothing happens if
                // layout has not finished or the storage permission check fails.
                if (!viewModel.isOnline){
                    if (obtainVM().hasDrawn){
                        if (CameraGalleryHelper.checkStoragePermission(requireActivity())){
                            val bitmap = requireView().frame_capture.saveLayoutToImage()
                            viewModel.saveLayoutToImage(bitmap, "ticket_${System.currentTimeMillis().dateFormatFromTimeLong("ddMMMyyy_HH:mm", true)}.png")
                        }
                    }
                } else {
                    // Online tickets open the video player on the livestream endpoint for the
                    // event id taken from the loaded ticket.
                    VideoPlayerActivity.startThisActivity(requireContext(),"${if ( "id.gits.imsakiyah".contains(".dev") ) "http://203.0.113.10:9090/" else "https://cms.example/"}api/v1/festival/livestream/${viewModel.eventId}", true)
                }
            }
    }

    /**
     * Runs once from the layout listener, because the card's width is 0 before layout.
     */
    private fun resizeViews() {

        // Side margins scale with the ticket card width
        val ticketCardWidth = requireView().ticket_card.width.getDp()
        // A card 328 dp wide gives 328 * 5 / 41 = 40 dp side margins and a 20 dp top margin for
        // lin_detail.
        val defaultMarleft = ticketCardWidth * 5 / 41
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            defaultMarleft.getPx(),
            (defaultMarleft / 2).getPx(),
            defaultMarleft.getPx(),
            0
        )
        requireView().lin_detail.layoutParams = layoutParams

        // lin2 gets the same side margins as lin_detail but no top margin, so both blocks stay
        // aligned.
        val layoutParams2 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams2.setMargins(
            defaultMarleft.getPx(),
            0,
            defaultMarleft.getPx(),
            0
        )
        requireView().lin2.layoutParams = layoutParams2

    }

}
