/*
 * Turns raw choices into answer items. Each item keeps the choice's id and description, with null
 * becoming 0 and an empty string, and is marked selected when its id equals the choice id of the
 * user's last answer.
 */
package id.gits.video_premium.assessment.question

import id.co.lorridex.gitsutils.data.model.ChoiceDao
import id.co.lorridex.gitsutils.data.model.ItemAnswer
import id.co.lorridex.gitsutils.data.model.UserAnswer
import kotlinx.coroutines.CoroutineScope

internal class QuestionAssessVmMapChoicesClosure2(
    private val raw: List<ChoiceDao>?,
    private val userAnswer: List<UserAnswer>?
) : suspend (CoroutineScope) -> ArrayList<ItemAnswer> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemAnswer> {
        // Map choice
        val mappedChoice = arrayListOf<ItemAnswer>()

        // A null raw list yields an empty result.
        raw?.forEach {
            mappedChoice.add(
                ItemAnswer(
                    it.id ?: 0,
                    it.description ?: "",
                    if (!userAnswer.isNullOrEmpty()){
                        // Only the most recent user answer counts, and a missing choice id becomes
                        // 0 before the comparison.
                        val answerId = userAnswer.lastOrNull()?.choiceId ?: 0
                        it.id ?: 0 == answerId
                    }else{
                        false
                    }
                )
            )
        }

        return mappedChoice
    }
}
