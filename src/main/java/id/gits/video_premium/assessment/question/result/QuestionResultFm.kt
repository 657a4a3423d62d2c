/*
 * Shows the score of a finished assessment and offers two follow-ups: viewing the answers or
 * retaking the test. The fragment creates its view model and gives it the activity id from the
 * host intent. It registers observers for messages, logout, progress and loaded data, then starts
 * the load. The loaded detail fills the score text and, on first arrival, the topic and series ids
 * used in analytics events. The click handlers set up in onViewCreated read the same view model,
 * so onCreateView must run before them.
 */
package id.gits.video_premium.assessment.question.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.GitsHelper
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.gits.imsakiyah.R as UtilR
import id.gits.video_premium.R
import id.gits.video_premium.assessment.AssessmentActivity
import id.gits.video_premium.assessment.intro.AssessmentIntroFm
import id.gits.video_premium.assessment.question.QuestionAssessFm

class QuestionResultFm : Fragment() {

    companion object {
        fun newInstance() = QuestionResultFm()
    }

    private lateinit var viewModel: QuestionResultVm

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val vm = obtainVm().apply {
            // A missing "activity-id" extra becomes an empty string rather than null.
            activityId = requireActivity().intent.getStringExtra("activity-id") ?: ""
        }

        vm.eventGlobalMessage.observe(viewLifecycleOwner, {
            // Null or empty messages are ignored; others show as a short snackbar on the
            // activity's content view.
            if (it != null && it.isNotEmpty()) requireActivity().findViewById<ContentFrameLayout>(android.R.id.content).showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
        })

        vm.eventLogout.observe(viewLifecycleOwner, {
            vm.dataRepository.logout()
        })

        // The progress bar and the description swap visibility, so only one of them shows at a
        // time.
        vm.eventShowProgress.observe(viewLifecycleOwner, {
            if (it != null) {
                requireView().findViewById<ProgressBar>(R.id.pb_page).visibility =
                    if (it) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tv_description).visibility =
                    if (it) View.GONE else View.VISIBLE
            }
        })

        vm.dataLoaded.observe(viewLifecycleOwner, { it ->
            it?.apply {
                // Empty ids mean no data has arrived yet for this view model, so the two analytics
                // events fire only on the first load.
                if(vm.topicId.isEmpty() && vm.videoSeriesId.isEmpty()){
                    vm.topicId = topicVideoId?.toString() ?: 0.toString()
                    vm.videoSeriesId = topicVideo?.videoSeriesId?.toString() ?: 0.toString()
                    (requireActivity() as AssessmentActivity).fireAnalytic?.postEventBundle(requireActivity(), "assessment_activity_detail", vm.topicId)
                    (requireActivity() as AssessmentActivity).fireAnalytic?.postEventBundle(requireActivity(), "assessment_question_next_" + vm.videoSeriesId, vm.topicId)
                }
                // The "#" placeholder in the label takes the score at one decimal, with a null
                // score counting as 0.0.
                val yourScore = getString(UtilR.string.skor_anda).replace("#", String.format("%.1f", score ?: 0.0))
                // Whole scores are shown without the decimal part
                requireView().findViewById<TextView>(R.id.tv_ur_score).text =
                    if ((score ?: 0.0) % 1 == (0.0)) {
                        // For example, 7.0 is formatted as "7.0" and shown as "7", while 7.5 keeps
                        // "7.5".
                        yourScore.replace(".0", "")
                    } else yourScore
            }
        })

        // Loading starts only after the observers above are registered, so its results reach them.
        vm.startWork()
        return inflater.inflate(R.layout.question_result_fm, container, false)
    }

    /**
     * Also fills the lateinit field that the click listeners in onViewCreated read.
     */
    fun obtainVm(): QuestionResultVm {
        viewModel = ViewModelProviders.of(this).get(QuestionResultVm::class.java)
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AssessmentActivity).setToolbarNav(UtilR.drawable.ic_backpress)

        // Opens the answers screen for the same activity id with a back-stack entry, passing the
        // test time, or 0 if nothing has loaded.
        requireView().findViewById<Button>(R.id.see_answers).setOnClickListener {
            (requireActivity() as AssessmentActivity).fireAnalytic?.postEventBundle(requireActivity(), "assessment_see_answer", viewModel.topicId)
            (requireActivity() as AssessmentActivity).fireAnalytic?.postEventBundle(requireActivity(), "assessment_see_answer_" + viewModel.videoSeriesId, viewModel.topicId)
            (requireActivity() as AssessmentActivity).replaceFragmentInActivityWithBackStack(
                QuestionAssessFm.newInstance(viewModel.activityId, viewModel.dataLoaded.value?.testTime ?: 0),
                R.id.frame_container
            )
        }

        requireView().findViewById<Button>(R.id.retest_btn).setOnClickListener {
            (requireActivity() as AssessmentActivity).fireAnalytic?.postEventBundle(requireActivity(), "assessment_retake", viewModel.topicId)
            (requireActivity() as AssessmentActivity).fireAnalytic?.postEventBundle(requireActivity(), "assessment_retake_" + viewModel.videoSeriesId, viewModel.topicId)
            // The retake path writes the page type and the topic and series ids into the host
            // activity's intent, using "0" for any id that has not loaded. It then swaps in the
            // intro fragment with the plain replace call rather than the back-stack variant.
            requireActivity().intent.putExtra("page-type-extra", GitsHelper.Const.FROM_BEGINNING_PAGETYPE)
            requireActivity().intent.putExtra("topic-id-extra", viewModel.dataLoaded.value?.topicVideo?.topicId?.toString() ?: 0.toString())
            requireActivity().intent.putExtra("video-id-extra", viewModel.dataLoaded.value?.topicVideo?.videoSeriesId?.toString() ?: 0.toString())
            (requireActivity() as AssessmentActivity).replaceFragmentInActivity(
                AssessmentIntroFm.newInstance(),
                R.id.frame_container
            )
        }

    }

}
