/*
 * Shows one event's details and sends the user on to its ticket, features or registration. The
 * event id comes from the host activity's intent. Every screen change casts the activity to
 * EventActivity and swaps fragments in R.id.frame_container with a back stack entry. onCreateView
 * attaches observers to EventViewModel's LiveData before starting the load and inflating the
 * layout. Each observer writes to views through requireView when its value arrives. The
 * participant id is handed to the ticket screen through the shared activity intent rather than
 * through fragment arguments.
 */
package id.gits.feature_event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar

import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.CameraGalleryHelper
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.gits.feature_event.infaq_event.InfaqEventFm
import id.gits.feature_event.list.sheet.FeatureOptionSheetFm
import id.gits.feature_event.ticket.TicketFragment
import id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizhFragment
import id.gits.gitsmvvmkotlin.main.asuh.CharityFragment
import id.gits.gitsmvvmkotlin.main.video.VideoPremiumV2Fm

class EventFragment : Fragment() {

    companion object {
        /**
         * Arguments are left empty because the event id is read from the activity intent, not from
         * this bundle.
         */
        fun newInstance(): EventFragment {
            return EventFragment().apply { arguments = Bundle() }
        }
    }

    /**
     * Set only by obtainVm. The feature routing reads it, so it must be assigned before those
     * observers fire.
     */
    lateinit var viewModel: EventViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the intent has no "event-id-intent" extra, eventId is 0.
        val eventVm = obtainVm().apply {
            eventId = requireActivity().intent.getIntExtra("event-id-intent", 0)
        }
        // Null or empty messages are skipped. If the view is not yet available, the safe call
        // shows nothing.
        eventVm.eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            }
        })
        // The participant id is written into the activity intent before TicketFragment replaces
        // this screen.
        eventVm.registerEventSuccess.observe(viewLifecycleOwner, Observer {
            it?.let { participantId ->
                requireActivity().intent.putExtra("extra-participant-id", participantId)
                (requireActivity() as EventActivity).replaceFragmentInActivityWithBackStack(TicketFragment.newInstance(), R.id.frame_container)
            }
        })
        // Routing depends only on the packageFeature string. Any value not listed falls into the
        // empty else branch and does nothing.
        eventVm.onSelectFeature.observe(viewLifecycleOwner, Observer { feature ->
            feature?.apply {
                (this@EventFragment.requireActivity() as EventActivity).run {
                    when (feature.packageFeature) {
                        "id.gits.asuh_hafiz.AsuhHafizActivity" -> {
                            replaceFragmentInActivityWithBackStack(AsuhHafizhFragment.newInstance(), R.id.frame_container)
                            changeTitle("Asuh Hafiz")
                        }
                        "infaq" -> {
                            // The minimum infaq amount comes from the loaded event. It is 0.0 if
                            // nothing has loaded yet or the field is null.
                            replaceFragmentInActivityWithBackStack(InfaqEventFm.newInstance(eventVm.eventId, this@EventFragment.viewModel.loadedData.value?.minAmountInfaq ?: 0.0), R.id.frame_container)
                        }
                        "charity" -> {
                            replaceFragmentInActivityWithBackStack(CharityFragment.newInstance(), R.id.frame_container)
                            changeTitle("Penggalangan Dana")
                        }
                        "id.gits.video_premium.VideoPremiumV2Activity" -> {
                            replaceFragmentInActivityWithBackStack(VideoPremiumV2Fm.newInstance(), R.id.frame_container)
                            changeTitle("Video")
                        }

                        "id.gits.klinik_al_fatihah.KlinikActivity" -> {
                           // Navigation happens only when both the gender check and the
                           // camera/storage permission check return true. The implicit navigation
                           // passes request code 715 and the event id as an extra.
                           if (showGenderValidation()) {
                               if (CameraGalleryHelper.checkCameraAndStoragePermission(this@EventFragment.requireActivity())) {
                                   this@EventFragment.requireActivity().navigatorImplicit(feature.packageFeature, 715, false) {
                                       putExtra("extra-event-id", this@EventFragment.viewModel.eventId)
                                   }
                               }
                           }
                        }
                        else -> {}
                    }
                }
            }
        })
        eventVm.loadedData.observe(viewLifecycleOwner, Observer {
            it?.apply {
                // A null cover URL becomes an empty string. The image progress bar is handed to
                // loadImage together with the URL.
                requireView().findViewById<ImageView>(R.id.imgv_event).loadImage(this.coverImage
                        ?: "", requireView().findViewById(R.id.pb_image_event))
                requireView().findViewById<TextView>(R.id.tv_event_title).text = this.title
                        ?: ""
                requireView().findViewById<TextView>(R.id.tv_day).text = (this.startFestival ?: "")
                        .dateFormatFromTimeString("yyyy-MM-dd", "EEEE, dd MMMM yyyy", true)
                // template placeholders: "#" start time, "%" end time, "*" timezone
                requireView().findViewById<TextView>(R.id.tv_time).text = getString(R.string.time_event)
                        .replace("#", (this.startTime ?: "")
                                .dateFormatFromTimeString("HH:mm:ss", "HH:mm", true))
                        .replace("%", (this.endTime ?: "")
                                .dateFormatFromTimeString("HH:mm:ss", "HH:mm", true))
                        .replace("*", this.timezone ?: "")
                requireView().findViewById<TextView>(R.id.tv_desc).text = this.description
                requireView().findViewById<TextView>(R.id.tv_location).text = this.location
                // isOnline is a nullable flag, so null counts as not online and shows the location
                // label.
                requireView().findViewById<TextView>(R.id.tv_loc).text = getString(if (this.isOnline == true) R.string.media else R.string.location)
                requireView().findViewById<Button>(R.id.btn_regist).text = getString(if (this.registered == true) R.string.lihat_ticket else R.string.daftar)
                // A registered user with a null or non-positive participant id gets an INVISIBLE
                // button, which keeps its layout space. For example, participantId 12 shows the
                // button and null hides it. Unregistered users always see it.
                if (this.registered == true) {
                    if (this.participantId ?: 0 > 0)
                        requireView().findViewById<Button>(R.id.btn_regist).visibility = View.VISIBLE
                    else
                        requireView().findViewById<Button>(R.id.btn_regist).visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<Button>(R.id.btn_regist).visibility = View.VISIBLE
                }
                // The listener is set again on every emission, so it always uses the latest loaded
                // event. Taps are ignored while the page is still loading.
                requireView().findViewById<Button>(R.id.btn_regist).setOnClickListener {
                    if (eventVm.pageRequesting.value != true) {
                        if (this.registered == true) {
                            requireActivity().intent.putExtra("extra-participant-id", this.participantId
                                    ?: 0)
                            (requireActivity() as EventActivity).replaceFragmentInActivityWithBackStack(TicketFragment.newInstance(), R.id.frame_container)
                        } else if ((requireActivity() as EventActivity).showLoginValidation()) {
                            // A non-empty transactionTypes list means the event needs a payment
                            // choice. Otherwise registerFreeEvent registers the user directly.
                            if (eventVm.transactionTypes.isNotEmpty()) {
                                // The tag lookup keeps repeated taps from stacking several option
                                // sheets.
                                if (requireActivity().supportFragmentManager.findFragmentByTag("FeatureOptionSheetFm") == null) {
                                    getPaymentOptionFm().show(requireActivity().supportFragmentManager, "FeatureOptionSheetFm")
                                }
                            } else {
                                eventVm.registerFreeEvent()
                            }
                        }
                    }
                }
            }
        })



        eventVm.pageRequesting.observe(viewLifecycleOwner, Observer {
            it?.apply {
                requireView().findViewById<ProgressBar>(R.id.pb_page).visibility = if (this) View.VISIBLE else View.GONE
            }
        })



        // While the request runs, the button text is cleared and the button is disabled, so it
        // cannot be tapped again. When the request ends, the text is set back to the register
        // label.
        eventVm.btnRequesting.observe(viewLifecycleOwner, Observer {
            it?.apply {
                requireView().findViewById<ProgressBar>(R.id.pb_btn).visibility = if (this) View.VISIBLE else View.GONE
                requireView().findViewById<Button>(R.id.btn_regist).text = if (this) "" else getString(R.string.daftar)
                requireView().findViewById<Button>(R.id.btn_regist).isEnabled = this != true
            }
        })


        // Loading starts only after every observer above is attached.
        eventVm.loadData()

        // The returned view becomes the one that requireView returns inside the observers.
        return inflater.inflate(R.layout.event_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as EventActivity).changeTitle(getString(R.string.detail_event))

    }

    /**
     * Each call builds a new sheet, so it is shown only when no sheet with the same tag is already
     * present.
     */
    fun getPaymentOptionFm(): FeatureOptionSheetFm {
        return FeatureOptionSheetFm()
    }

    /**
     * ViewModelProviders.of(this) scopes the ViewModel to this fragment, so it survives
     * configuration changes. The result is also cached in the viewModel field.
     */
    fun obtainVm(): EventViewModel {
        viewModel = ViewModelProviders.of(this).get(EventViewModel::class.java)
        return viewModel
    }

}
