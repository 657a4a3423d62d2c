/*
 * Lets the answer list report the position of a tapped row.
 */
package id.gits.video_premium.assessment.question

interface ItemAnswerListener {

    fun select(pos: Int)
}
