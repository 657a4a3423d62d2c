/*
 * Builds the question items for display. Each raw question gets a two-digit number, its mapped
 * choices, the correct choice id, and the position and id of the user's last answer. A closing
 * item is then appended. Choice mapping and answer lookups are delegated to the view model.
 */
package id.gits.video_premium.assessment.question

import id.co.lorridex.gitsutils.data.model.ItemQuestion
import id.co.lorridex.gitsutils.data.model.QuestionDao
import kotlinx.coroutines.CoroutineScope

internal class QuestionAssessVmMapQuestionClosure2(
    private val raw: List<QuestionDao>?,
    private val vm: QuestionAssessVm
) : suspend (CoroutineScope) -> ArrayList<ItemQuestion> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemQuestion> {
        val mappedQuestion = arrayListOf<ItemQuestion>()

        // Without raw data not even the closing item is added
        if (raw == null) {
            return mappedQuestion
        }

        // Map question
        raw.forEachIndexed { index, it ->
            val questionId = it.id ?: 0
            // Numbers are padded to at least two digits: index 0 gives "01", index 9 gives "10",
            // and index 99 gives "100" unchanged.
            var number = "${(index+1)}"
            if (number.length == 1){
                number = "0$number"
            }
            val description = it.description ?: ""
            val userAnswer = it.userAnswer

            val mappedChoice = vm.mapChoices(userAnswer, it.choices)
            // Both answer lookups use only the last user answer, and -1 marks an unanswered
            // question, which the spinner adapter reads as not yet answered.
            val userAnswerPos = if (!userAnswer.isNullOrEmpty()){
                val id = userAnswer.lastOrNull()?.choiceId ?: 0
                vm.getUserAnswerPos(id, it.choices)
            }else{
                -1
            }

            val correctAnswerId = it.choiceAnswerId ?: 0
            val userAnswerId = if (!userAnswer.isNullOrEmpty()){
                val id = userAnswer.lastOrNull()?.choiceId ?: 0
                vm.getUserAnswerId(id, it.choices)
            }else{
                -1
            }

            mappedQuestion.add(
                ItemQuestion(
                    questionId,
                    number,
                    description,
                    mappedChoice,
                    userAnswerPos,
                    correctAnswerId,
                    userAnswerId
                )
            )
        }

        // Last question
        mappedQuestion.add(
            ItemQuestion(-1, "", "Selesai", emptyList(), 0, 0, 0)
        )

        // For non-null raw, the result holds one more item than raw, and the closing item sits at
        // the last index, which the adapter treats specially.
        return mappedQuestion
    }
}
