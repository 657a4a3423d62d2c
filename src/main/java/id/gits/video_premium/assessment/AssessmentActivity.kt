/*
 * Hosts the assessment screens in one frame container, chosen at start from the "page-type-extra"
 * value that startThisAct puts in the launch intent along with topic, video, duration and activity
 * ids. Back presses, including the toolbar navigation button, go through one handler. That handler
 * turns leaving a question screen into a cancel dialog and logs two analytics events. startThisAct
 * starts the activity for result with 2314, which VideoPremiumV2Activity passes straight through.
 */
package id.gits.video_premium.assessment

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.google.firebase.analytics.FirebaseAnalytics

import id.co.lorridex.gitsutils.GitsHelper
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.gitsmvvmkotlin.main.base.BaseOtherActivity
import id.gits.video_premium.R
import id.gits.video_premium.assessment.intro.AssessmentIntroFm
import id.gits.video_premium.assessment.question.QuestionAssessFm
import id.gits.video_premium.assessment.question.result.QuestionResultFm

class AssessmentActivity : BaseOtherActivity<AssessGlobalVm>() {
    override fun onSetViewModel(): AssessGlobalVm {
        return obtainVm()
    }
    companion object {
        /**
         * Start [AssessmentActivity] with [context], [topicId], [vidSeriesId], [duration], [pageType]
         * @param context use Activity context (this)
         * @param topicId Type String
         * @param vidSeriesId Type String
         * @param duration Type Long
         * @param pageType Int : page to open first
         */
        fun startThisAct(context: Context, topicId : String = "", vidSeriesId : String = "", duration : Long = 0L, activityId : String = "", pageType : Int = GitsHelper.Const.FROM_BEGINNING_PAGETYPE ) {
            // The cast throws ClassCastException for a non-Activity context, since
            // startActivityForResult needs an Activity.
            context as Activity
            context.startActivityForResult( Intent(context, AssessmentActivity::class.java).apply {
                putExtra("topic-id-extra", topicId)
                putExtra("video-id-extra", vidSeriesId)
                putExtra("duration", duration)
                putExtra("activity-id", activityId)
                putExtra("page-type-extra", pageType)
            },2314)
        }
    }

    fun obtainVm() : AssessGlobalVm {
        return ViewModelProviders.of(this).get(AssessGlobalVm::class.java)
    }

    var fireAnalytic : FirebaseAnalytics? = null

    override fun setLayout(): Int {
        return R.layout.activity_assessment
    }

    /**
     * Replaces the toolbar's navigation icon with the drawable resource res.
     */
    fun setToolbarNav(res : Int) {
        findViewById<Toolbar>(R.id.assessment_toolbar).navigationIcon = ContextCompat.getDrawable(this,res)
    }

    /**
     * Reaches the default back handling directly, skipping the cancel dialog interception in
     * onBackPressed.
     */
    fun superBackpressed() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.frame_container)
        // With an empty container the back press is ignored and the activity stays open.
        if (fragment != null) {
            // When started with page type 3, a question screen is left without the dialog;
            // analytics is skipped if onStartWork has not yet set fireAnalytic.
            if (fragment is QuestionAssessFm &&
                    intent.getIntExtra("page-type-extra", 0) != 3)
            {
                fireAnalytic?.postEventBundle(this, "assessment_cancel", intent.getStringExtra("video-id-extra") ?: "")
                fireAnalytic?.postEventBundle(this, "assessment_cancel_" + (intent.getStringExtra("video-id-extra") ?: ""),
                        intent.getStringExtra("video-id-extra") ?: "")
                fragment.showCancelDialog()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onStartWork() {
        fireAnalytic = FirebaseAnalytics.getInstance(this)
        // The toolbar button calls onBackPressed so it gets the same cancel handling as the system
        // back key.
        findViewById<Toolbar>(R.id.assessment_toolbar).setNavigationOnClickListener { onBackPressed() }
        replaceFragmentInActivity(
                when (intent.getIntExtra("page-type-extra", 0)) {
                    GitsHelper.Const.FROM_BEGINNING_PAGETYPE ->
                        AssessmentIntroFm.newInstance()
                    2 ->
                        QuestionAssessFm.newInstance(intent.getStringExtra("activity-id") ?: "", intent.getLongExtra("duration", 0))
                    3 ->
                        QuestionResultFm.newInstance()
                    else ->
                        AssessmentIntroFm.newInstance()
                }, R.id.frame_container
        )
    }
}
