/*
 * Drives a timed question assessment screen: it loads an activity's questions through
 * dataRepository, posts each chosen answer, and finishes or cancels the test on the server,
 * reporting results to the view through SingleLiveEvent fields. A CountDownTimer built from
 * duration sends a formatted remaining time to timerUpdate every second and calls finishTest when
 * it runs out, so createTimer must run before startTimer. Raw question and choice data is mapped
 * on Dispatchers.Default. Failures with status 401 go to tokenExpire and all others to
 * eventGlobalMessage.
 */
package id.gits.video_premium.assessment.question

import android.app.Application
import android.os.CountDownTimer
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ChoiceDao
import id.co.lorridex.gitsutils.data.model.ItemAnswer
import id.co.lorridex.gitsutils.data.model.ItemQuestion
import id.co.lorridex.gitsutils.data.model.QuestionDao
import id.co.lorridex.gitsutils.data.model.UserAnswer
import id.co.lorridex.gitsutils.extensions.timeFromMilliSecondFormat3
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuestionAssessVm(context: Application) : BaseViewModel(context) {
    val context = context
    var activityId: String = ""
    /**
     * Test length in seconds; createTimer converts it to milliseconds, so 90 gives a 90000 ms
     * countdown.
     */
    var duration: Long = 0L
    /**
     * Question list read by mapUnanswered, where an answerPos of -1 marks a question with no
     * answer.
     */
    val questions = ArrayList<ItemQuestion>()
    val updateQuestion: SingleLiveEvent<Void> = SingleLiveEvent()
    val selectNum: SingleLiveEvent<Int> = SingleLiveEvent()
    val isBack: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val changeItem: SingleLiveEvent<Int> = SingleLiveEvent()
    val eventLogout: SingleLiveEvent<Void> = SingleLiveEvent()
    val timerUpdate: SingleLiveEvent<String> = SingleLiveEvent()
    val launchCinfirmation: SingleLiveEvent<String> = SingleLiveEvent()
    val finishRequesting: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val finishingSuccess: SingleLiveEvent<Void> = SingleLiveEvent()
    val cancelSuccess: SingleLiveEvent<Void> = SingleLiveEvent()
    var countDownTimer: CountDownTimer? = null
    var isOnlyReview: Boolean = false
    var prevPosition: Int = 0


    /**
     * Only builds the timer; nothing counts down until startTimer. When it reaches zero it submits
     * the test through finishTest without any user action.
     */
    fun createTimer() {
        val millisInFuture = TimeUnit.SECONDS.toMillis(duration)
        val countDownInterval = TimeUnit.SECONDS.toMillis(1)
        countDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onFinish() {
                finishTest()
            }
            override fun onTick(millisUntilFinished: Long) {
                val time = millisUntilFinished.timeFromMilliSecondFormat3("%2d:%02d:%02d")
                timerUpdate.value = time
            }

        }
    }

    /**
     * Stops the countdown without submitting; the timer object is kept, so startTimer can run it
     * again from the full duration.
     */
    fun reset(){
        countDownTimer?.cancel()
    }

    /**
     * Cancels before starting so that a second call restarts the countdown from the full duration
     * rather than running two; if createTimer has not run, both calls are skipped.
     */
    fun startTimer() {
        countDownTimer?.cancel()
        countDownTimer?.start()
    }


    /**
     * Success fires cancelSuccess; progress visibility goes to finishRequesting, which finishTest
     * shares.
     */
    fun cancelTest() {
        dataRepository.cancelTest("",activityId, object : BaseDataSource.GitsResponseCallback<Any> {
            override fun onSuccess(data: Any?, code: Int, message: String) {
                cancelSuccess.call()
            }
            override fun onFinish() {}
            override fun onProgressVisibilty(showProgress: Boolean) {finishRequesting.value=showProgress}
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode == 401) tokenExpire() else eventGlobalMessage.value = errorMessage
            }
        })
    }

    /**
     * Reached both from the screen and from the timer's onFinish; success fires finishingSuccess.
     */
    fun finishTest() {
        dataRepository.finishTest("",activityId, object : BaseDataSource.GitsResponseCallback<Any> {
            override fun onSuccess(data: Any?, code: Int, message: String) {
                finishingSuccess.call()
            }
            override fun onFinish() {}
            override fun onProgressVisibilty(showProgress: Boolean) {finishRequesting.value=showProgress}
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode == 401) tokenExpire() else eventGlobalMessage.value = errorMessage
            }
        })
    }

    // Builds a comma separated list of the numbers of unanswered questions
    suspend fun mapUnanswered(): String = withContext(Dispatchers.Default) {
        // Questions numbered 1, 2, 3 with only 2 answered: index 0 appends " 1,", index 1 is
        // skipped, and index 2 is the last index so it appends " 3" with no comma, giving " 1, 3".
        val builder = StringBuilder()
        questions.forEachIndexed { index, question ->
            if (question.answerPos==-1) {
                builder.append(" ").append(question.number).append(if (index == questions.size - 1) "" else ",")
            }
        }
        return@withContext builder.toString()
    }

    /**
     * Builds the unanswered list off the main thread, then hands the string to launchCinfirmation
     * for the confirmation prompt.
     */
    fun getUnAnswered(){
        launch{
            launchCinfirmation.value = mapUnanswered()
        }
    }


    /**
     * Sends one answer with no progress or success handling, so only failures reach the view.
     */
    fun answerQuestion(questionId: Int, choiceId: Int){
        dataRepository.postAnswer("",activityId, questionId, choiceId, object : BaseDataSource.GitsResponseCallback<Any> {
            override fun onSuccess(data: Any?, code: Int, message: String) {}
            override fun onFinish() {}
            override fun onProgressVisibilty(showProgress: Boolean) {}
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode == 401) tokenExpire() else eventGlobalMessage.value = errorMessage
            }
        })
    }

    /**
     * Returns userAnswerId itself when some choice has that id, else -1; a null list also gives
     * -1. For choices with ids 5 and 7 and userAnswerId 7, the result is 7.
     */
    suspend fun getUserAnswerId(userAnswerId: Int, raw: List<ChoiceDao>?): Int = withContext(Dispatchers.Default) {
        var ans = -1
        raw?.let {
            for (choice in it) {
                if (choice.id == userAnswerId) {
                    ans = choice.id!!
                    break
                }
            }
        }
        return@withContext ans
    }



    /**
     * Same search as getUserAnswerId, but returns the index of the first matching choice: for ids
     * 5 and 7 and userAnswerId 7 the result is 1, while no match or a null list gives -1.
     */
    suspend fun getUserAnswerPos(userAnswerId: Int, raw: List<ChoiceDao>?): Int = withContext(Dispatchers.Default) {
        var ans = -1
        raw?.let {
            for (i in it.indices) {
                if (it[i].id == userAnswerId) {
                    ans = i
                    break
                }
            }
        }
        return@withContext ans
    }


    /**
     * Both mapping helpers run their closure object as the coroutine body on Dispatchers.Default,
     * which keeps list conversion off the main thread.
     */
    suspend fun mapQuestion(raw: List<QuestionDao>?): ArrayList<ItemQuestion> =
        withContext(Dispatchers.Default, QuestionAssessVmMapQuestionClosure2(raw, this))

    suspend fun mapChoices(userAnswer: List<UserAnswer>, raw: List<ChoiceDao>): ArrayList<ItemAnswer> =
        withContext(Dispatchers.Default, QuestionAssessVmMapChoicesClosure2(raw, userAnswer))


    fun loadQuestion() {
        dataRepository.getTopicQuestion("",activityId, object : DataSource.GetTopicQuestCallback {
            override fun onFailed(statusCode: Int, errorMessage: String?) {

                if (statusCode == 401)
                    tokenExpire()
                else
                    eventGlobalMessage.value = errorMessage
            }

            override fun onFinish() {
            }

            // Loading progress uses eventShowProgress, not the finishRequesting event used by
            // finish and cancel.
            override fun onProgressVisibilty(showProgress: Boolean) {
                eventShowProgress.value = showProgress
            }

            // The callback only hands the raw list to a coroutine launched in this view model; all
            // mapping happens there.
            override fun onSuccess(data: List<QuestionDao>?, code: Int, message: String) {
                launch(block = QuestionAssessVmLoadQuestionOnSuccessClosure1x1(this@QuestionAssessVm, data))

            }

        })
    }


}
