/*
 * Shows the assessment intro screen and starts a test for the topic and video series read from the
 * host activity's intent. The view model's events drive the screen: the busy flag swaps the button
 * label for a progress bar, an error becomes a snackbar, and a result replaces this screen with
 * the question screen on the back stack.
 */
package id.gits.video_premium.assessment.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.gits.video_premium.R
import id.gits.imsakiyah.R as ImsakiyahR
import id.gits.video_premium.assessment.AssessmentActivity
import id.gits.video_premium.assessment.question.QuestionAssessFm

class AssessmentIntroFm : Fragment() {
    companion object {
        fun newInstance() = AssessmentIntroFm()
    }

    /**
     * Assigned by obtainVm in onCreateView, which runs before onViewCreated, so the click listener
     * always finds it set.
     */
    private lateinit var viewModel : AssessmentIntroVm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        obtainVm().apply {
            // A missing extra becomes an empty string, which the request then receives as is.
            topicId = requireActivity().intent.getStringExtra("topic-id-extra") ?: ""
            videoSeriesId = requireActivity().intent.getStringExtra("video-id-extra") ?: ""

            eventGlobalMessage.observe(viewLifecycleOwner, Observer {
                if (!it.isNullOrEmpty()) {
                    // The snackbar is anchored on the activity's content frame rather than on this
                    // fragment's view.
                    val v = requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                    v.showSnackbarDefault(it, -1)
                }
            })
            eventLogout.observe(viewLifecycleOwner, Observer {
                dataRepository.logout()
            })
            success.observe(viewLifecycleOwner, Observer {
                // A null result is ignored; otherwise a null id is passed as "0" and a null
                // timeleft as 0, e.g. id 12 with timeleft 600 opens the question screen with "12"
                // and 600.
                if (it != null) {
                    (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(
                        QuestionAssessFm.newInstance((it.id ?: 0).toString(), it.timeleft ?: 0), R.id.frame_container
                    )
                }
            })
            btnRequesting.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    // While a request runs, the bar shows and the button text is blanked so the
                    // bar takes the label's place; false restores the start-test label.
                    view!!.findViewById<ProgressBar>(R.id.pb_btn).visibility =
                        if (it == true) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    view!!.findViewById<Button>(R.id.btn_test).text = if (it == true) {
                        ""
                    } else {
                        getString(R.string.start_test)
                    }
                }
            })
        }
        return inflater.inflate(R.layout.assessment_intro_fm, container, false)
    }

    fun obtainVm() : AssessmentIntroVm {
        // Scoped to this fragment, so repeated calls return the same view model while the fragment
        // lives.
        viewModel = ViewModelProviders.of(this)[AssessmentIntroVm::class.java]
        return viewModel
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AssessmentActivity).setToolbarNav(ImsakiyahR.drawable.ic_backpress)
        // Each tap logs two analytics events, one generic and one whose name includes the video
        // series id, even while a request is already running.
        this.view!!.findViewById<Button>(R.id.btn_test).setOnClickListener {
            (requireActivity() as AssessmentActivity).fireAnalytic?.postEventBundle(
                    requireActivity(), "assessment_start",
                    viewModel.videoSeriesId
            )

            (requireActivity() as AssessmentActivity).fireAnalytic?.postEventBundle(
                requireActivity(), "assessment_start_${viewModel.videoSeriesId}",
                viewModel.videoSeriesId
            )
            // Skips a new request while the previous one is still in progress, so repeated taps
            // start only one test.
            if (viewModel.btnRequesting.value != true) viewModel.takeTest()
        }
    }
}
