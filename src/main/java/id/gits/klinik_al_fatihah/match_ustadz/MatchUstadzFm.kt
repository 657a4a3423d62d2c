/*
 * Shows the image of the reviewer for the current clinic and lets the user move on to recording.
 * In onCreateView the fragment gets its view model, copies the clinic id from the hosting
 * KlinikActivity's view model, and subscribes to error messages and to the loaded clinic detail.
 * Only then does it start the load, and the poster URL from the result is drawn into the image
 * view. Once the view exists, it sets the activity title, gives the image a fixed height and wires
 * the upload button to open RecordV2Fragment. The host activity must be a KlinikActivity, because
 * the casts require it.
 */
package id.gits.klinik_al_fatihah.match_ustadz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.getScreenHeight
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.klinik_al_fatihah.KlinikActivity
import id.gits.klinik_al_fatihah.R
import id.gits.klinik_al_fatihah.record.RecordV2Fragment

class MatchUstadzFm : Fragment() {

    companion object {
        fun newInstance() = MatchUstadzFm()
    }

    private lateinit var viewModel: MatchUstadzVm

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val model = obtainVm()
        // This must happen before startWork below, because loadUstadz reads klinikId when it sends
        // the request; otherwise the request goes out with the default 0.
        model.klinikId = (requireActivity() as KlinikActivity).obtainVm().getKlinikId()
        // Messages are shown on the activity's content root rather than on this fragment's view,
        // and null or empty messages are ignored.
        model.eventGlobalMessage.observe(viewLifecycleOwner, {
            if (!it.isNullOrEmpty()) {
                val rootView = requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                showSnackbarDefault(rootView, it, -1)
            }
        })
        // A null detail is ignored; if the detail has no ustadz, a null URL is handed to
        // loadImage.
        model.dataLoaded.observe(viewLifecycleOwner, {
            if (it != null) {
                // Observers bound to viewLifecycleOwner only receive values once the view
                // lifecycle is started, so requireView is available here even though the load
                // starts before inflation.
                requireView().findViewById<ImageView>(R.id.imgv_ustadz).apply {
                    loadImage(
                        url = it.ustadz?.poster,
                        progressBar = requireView().findViewById<ProgressBar>(R.id.pb_image)
                    )
                }
            }
        })
        // The result arrives later through the observers above, which is why they are registered
        // first.
        model.startWork()

        return inflater.inflate(R.layout.match_ustadz_fm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as KlinikActivity).changeTitle(getString(R.string.reviewer_fatihah))
        requireView().findViewById<ImageView>(R.id.imgv_ustadz).apply {
            // The height is computed in integers with the multiply done first, e.g. a 1920 px
            // screen gives 1920 * 3 / 4 = 1440 px, while the width fills the parent.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                requireActivity().getScreenHeight() * 3 / 4
            )
        }

        requireView().findViewById<Button>(R.id.btn_upload).apply {
            setOnClickListener {
                // The recording screen replaces this fragment in container_klinik rather than
                // being stacked over it.
                replaceFragmentInActivity(
                    requireActivity() as KlinikActivity,
                    fragment = RecordV2Fragment.newInstance(),
                    frameId = R.id.container_klinik
                )
            }
        }
    }

    /**
     * Besides returning the view model, this fills the lateinit field; the provider is scoped to
     * this fragment, so repeated calls yield the same instance.
     */
    fun obtainVm(): MatchUstadzVm {
        viewModel = ViewModelProviders.of(this).get(MatchUstadzVm::class.java)
        return viewModel
    }

}
