/*
 * Drives the assessment screens end to end against the server from the support class, and checks
 * both what the screens show and the rows the server stores. Tests enter in one of two ways. One
 * enters from a series screen and reuses the intent that screen recorded. The others create and
 * answer a test through the API helper, then start AssessmentActivity with the extras a resumed
 * test carries. The private helpers move the question pager, tap choices, wait for bottom sheets
 * by tag and read the one assessment row, idling or waiting so the main looper has run before any
 * view is read.
 */
package id.gits.video_premium.assessment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import id.gits.video_premium.R
import id.gits.video_premium.VideoTestSupport
import id.gits.video_premium.assessment.question.AnswerAdapter
import id.gits.video_premium.assessment.question.QuestionAssessFm
import id.gits.video_premium.assessment.question.result.QuestionResultFm
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The assessment of a series (intro, questions, submit or cancel, result), resumed from home; then its timer and answer rules. */
@RunWith(RobolectricTestRunner::class)
class AssessmentTest : VideoTestSupport() {

    /**
     * Starts AssessmentActivity with only the extras the caller sets, so each test chooses which
     * entry path it copies.
     */
    private fun assess(extras: Intent.() -> Unit): AssessmentActivity =
        start(AssessmentActivity::class.java, Intent(app, AssessmentActivity::class.java).apply(extras))

    /** The page of question [number] (1-based), once the questions are shown. */
    private fun question(activity: FragmentActivity, number: Int): View {
        val pager = activity.findViewById<ViewPager>(R.id.vp_assess)
        // Setting the item and idling makes the pager build that page. The page is then picked by
        // its header text, because a ViewPager keeps neighbouring pages as children and their
        // child order is not their position. The header text assumes four questions.
        pager.currentItem = number - 1
        idle()
        return (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { text(it, R.id.tv_question_from_of) == "Soal nomor $number dari 4" }
    }

    /** Taps [choice] of question [number], scrolling the choices to it first (the screen shows only a few). */
    private fun answer(activity: FragmentActivity, number: Int, choice: String) {
        val answers = question(activity, number).findViewById<RecyclerView>(R.id.recycler_answer)
        val position = (answers.adapter as AnswerAdapter).mData.indexOfFirst { it.answer == choice }
        // The position comes from the adapter data, not from the visible rows. Scrolling makes the
        // RecyclerView bind a holder there; without it, findViewHolderForAdapterPosition returns
        // null for an unbound position and the !! throws.
        answers.scrollToPosition(position)
        idle()
        val shown = answers.findViewHolderForAdapterPosition(position)!!.itemView
        // The bound row must itself be a TextView showing the choice; a wrong row fails here,
        // before the click.
        assertEquals(choice, (shown as TextView).text.toString())
        shown.performClick()
        idle()
    }

    private fun sheet(activity: FragmentActivity, tag: String): DialogFragment {
        // Waits until a fragment with this tag exists, then casts it; a fragment under the tag
        // that is not a DialogFragment fails the cast.
        waitUntil(tag) { fragmentTag(activity, tag) != null }
        return fragmentTag(activity, tag) as DialogFragment
    }

    /**
     * Calls /api/v1 with the bearer token: a GET when form is null, otherwise a form-encoded POST
     * of form. It returns the "content" object of the JSON reply. Reading inputStream throws on an
     * error status, so a failed call fails the test.
     */
    private fun api(token: String, path: String, form: String? = null): com.google.gson.JsonObject {
        val connection = URL("${server.url()}/api/v1/$path").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        return JsonParser().parse(connection.inputStream.reader().readText()).asJsonObject["content"].asJsonObject
    }

    /**
     * Row 0 is the assessment under test; each test here starts exactly one.
     */
    private fun assessment() = server.rows("assessments")[0].asJsonObject

    @Test
    fun aTestFromTheSeriesIsAnsweredSubmittedAndScored() {
        signInWithProfile()
        val video = openSeries(2)
        waitUntil("the assessment entry") { video.findViewById<View>(R.id.rel_container_assess).visibility == View.VISIBLE }
        video.findViewById<View>(R.id.rel_container_assess).performClick()
        // The series screen starts the assessment for a result. Robolectric records that intent
        // instead of launching it, so the test starts the activity itself with the same intent.
        val started = shadowOf(video).nextStartedActivityForResult
        assertEquals(2314, started.requestCode)
        // The topic id travels as a String extra, "1" for series 2.
        assertEquals("1", started.intent.getStringExtra("topic-id-extra"))

        val test = start(AssessmentActivity::class.java, started.intent)
        test.findViewById<View>(R.id.btn_test).performClick()
        // The pager holds five pages while the headers count four questions, so the wait is on the
        // adapter count of 5.
        waitUntil("the questions") { current(test) is QuestionAssessFm && test.findViewById<ViewPager>(R.id.vp_assess).adapter?.count == 5 }
        answer(test, 1, "Suci dari hadats dan najis")
        question(test, 1).findViewById<View>(R.id.btn_next).performClick()
        idle()
        // Next on question 1 moves the pager to index 1, the second question.
        assertEquals(1, test.findViewById<ViewPager>(R.id.vp_assess).currentItem)
        answer(test, 2, "Tiga rakaat")
        answer(test, 3, "Lupa dalam sholat")
        // Each tapped answer is posted as it is chosen, so three taps give three stored answers
        // before any submit.
        waitUntil("the answers") { assessment()["answers"].asJsonArray.size() == 3 }

        // Next on question 4 opens the submit sheet instead of another page. The sheet names 04 as
        // the one unanswered question, with the double space its text holds.
        question(test, 4).findViewById<View>(R.id.btn_next).performClick()
        val submit = sheet(test, "SubmitTestSheet")
        assertEquals("Soal nomor  04, belum terjawab", text(submit.requireView(), R.id.tv_question_left))
        submit.requireView().findViewById<View>(R.id.btn_submit_test).performClick()
        // The score text can still be empty when the result fragment first shows, so both are
        // waited for.
        waitUntil("the result") { current(test) is QuestionResultFm && text(test.findViewById(R.id.frame_container), R.id.tv_ur_score).isNotEmpty() }
        // With three of four questions answered, the expected score is 75.
        assertEquals("Skor Anda: 75", test.findViewById<TextView>(R.id.tv_ur_score).text.toString())
        assertEquals("finished", assessment()["status"].asString)
    }

    @Test
    fun anUnfinishedTestResumesFromHomeAndIsCancelled() {
        val token = signIn()
        // Creates the test for topic 1 and answers question 1 with choice 2, so the screen resumes
        // a test already under way.
        val taken = api(token, "assessment/topic/1/take-test")
        api(token, "assessment/activity/${taken["id"].asInt}/question", "question_id=1&choice_id=2")
        // as the home screen opens it
        val test = assess {
            // The activity id goes as a String, and duration carries the timeleft the server
            // returned, in seconds.
            putExtra("activity-id", taken["id"].asInt.toString())
            putExtra("page-type-extra", 2)
            putExtra("duration", taken["timeleft"].asLong)
        }
        waitUntil("the questions") { test.findViewById<ViewPager>(R.id.vp_assess).adapter?.count == 5 }
        test.findViewById<View>(R.id.btn_spinner).performClick()
        val spinner = rows(test, R.id.recycler_spinner, 5)
        // Question 1 shows as answered from the server's stored answer, while unanswered question
        // 2 shows its number followed by " : ".
        assertEquals("01 (Sudah dijawab)", text(spinner[0], R.id.tv_spinner))
        assertTrue(text(spinner[1], R.id.tv_spinner).startsWith("02 : "))
        waitUntil("the countdown") { test.findViewById<TextView>(R.id.tv_countdown).text.isNotEmpty() }

        // Back during a running test does not close it; it shows CancelTestSheet. Confirming there
        // marks the assessment cancelled on the server and finishes the activity.
        test.onBackPressed()
        sheet(test, "CancelTestSheet").requireView().findViewById<View>(R.id.btn_cancel_test).performClick()
        waitUntil("the cancellation") { test.isFinishing }
        assertEquals("cancelled", assessment()["status"].asString)
    }

    @Test
    fun theTimerEndsTheTestAndTheReviewKeepsTheAnswers() {
        val token = signIn()
        val taken = api(token, "assessment/topic/1/take-test")
        api(token, "assessment/activity/${taken["id"].asInt}/question", "question_id=1&choice_id=1")
        val test = assess {
            putExtra("activity-id", taken["id"].asInt.toString())
            putExtra("page-type-extra", 2)
            // A three-second duration lets the timer run out during the test; the countdown then
            // shows 0:00:03 or less.
            putExtra("duration", 3L)
        }
        waitUntil("the questions") { test.findViewById<ViewPager>(R.id.vp_assess).adapter?.count == 5 }
        assertTrue(test.findViewById<TextView>(R.id.tv_countdown).text.toString().matches(Regex(" 0:00:0[0-3]")))
        // When time runs out, the screen ends the test without a submit: the result fragment shows
        // and the server marks the assessment finished.
        waitUntil("the end of the time") { current(test) is QuestionResultFm && assessment()["status"].asString == "finished" }
        // After the test ends, the activity's own intent is switched to page type 3.
        assertEquals(3, test.intent.getIntExtra("page-type-extra", 0))

        test.findViewById<View>(R.id.see_answers).performClick()
        waitUntil("the review") { current(test) is QuestionAssessFm && test.findViewById<ViewPager>(R.id.vp_assess).adapter?.count == 5 }
        // In review, both the timer and each question's action buttons are hidden.
        assertEquals(View.GONE, test.findViewById<View>(R.id.rel_timer).visibility)
        assertEquals(View.GONE, question(test, 1).findViewById<View>(R.id.lin_btn_action).visibility)
        test.findViewById<View>(R.id.btn_spinner).performClick()
        // Question 1 was answered with choice 1 through the API, and the review marks that answer
        // "(Salah)".
        assertEquals("(Salah)", text(rows(test, R.id.recycler_spinner, 5)[0], R.id.tv_spinner))
        // A second tap closes the spinner so the pager can be reached again.
        test.findViewById<View>(R.id.btn_spinner).performClick()
        // Tapping a choice in review leaves the stored answer as it was, so choice_id stays 1.
        answer(test, 1, "Suci dari hadats dan najis")
        assertEquals(1, assessment()["answers"].asJsonArray[0].asJsonObject["choice_id"].asInt)
    }
}
