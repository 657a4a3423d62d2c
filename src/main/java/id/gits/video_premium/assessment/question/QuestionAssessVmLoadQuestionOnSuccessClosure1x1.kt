/*
 * Runs after the questions load: it refills the view model's question list in place with the
 * mapped items and then signals observers through updateQuestion.
 */
package id.gits.video_premium.assessment.question

import id.co.lorridex.gitsutils.data.model.QuestionDao
import kotlinx.coroutines.CoroutineScope

internal class QuestionAssessVmLoadQuestionOnSuccessClosure1x1(
    private val vm: QuestionAssessVm,
    private val data: List<QuestionDao>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Map question
        val questions = vm.questions
        // The list is cleared and refilled rather than replaced, so holders of the same list, such
        // as the spinner adapter's data, see the new contents.
        questions.clear()
        questions.addAll(vm.mapQuestion(data))
        vm.updateQuestion.call()
    }
}
