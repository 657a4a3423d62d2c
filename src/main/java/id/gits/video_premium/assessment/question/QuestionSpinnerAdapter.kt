/*
 * Shows the assessment questions as a list of clickable text rows backed directly by the view
 * model's question list. Each row shows the number and question text, or an answered note. In
 * review mode it shows a correct or wrong verdict instead. The last row shows the closing item's
 * text. Tapping any row posts its position to the view model's selectNum.
 */
package id.gits.video_premium.assessment.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import id.co.lorridex.gitsutils.data.model.ItemQuestion
import id.gits.video_premium.R
import id.gits.imsakiyah.R as ImsakiyahR
import kotlinx.android.synthetic.main.item_spinner_question.view.*

class QuestionSpinnerAdapter(
    val vm : QuestionAssessVm,
    val isOnlyReview : Boolean
) : RecyclerView.Adapter<QuestionSpinnerAdapter.ItemSpinnerVH>() {

    // This holds a reference to the view model's list, not a copy, so refilled contents appear
    // here once the adapter is notified.
    val mData : ArrayList<ItemQuestion> = vm.questions

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ItemSpinnerVH, position: Int) {
        val obj = mData[position]
        // The last position is taken to be the closing item that the question mapping appends.
        holder.bind(obj, position, position == mData.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemSpinnerVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_spinner_question, parent, false )
        return ItemSpinnerVH(view, vm)
    }

    inner class ItemSpinnerVH (val view : View, val vm : QuestionAssessVm) : RecyclerView.ViewHolder(view) {
        fun bind(obj:ItemQuestion, position: Int, lastPos : Boolean) = with(view) {
            tv_spinner.text = if (!lastPos){
                    if (!isOnlyReview){
                        // An answer position of -1 means the question is unanswered, so the full
                        // question text is shown; otherwise only the number and the answered note
                        // appear.
                        if (obj.answerPos == -1){
                            "${obj.number} : ${obj.question}"
                        }else{
                            "${obj.number} ${context.getString(R.string.sudah_dijawab)}"
                        }
                    }else{
                        // Review compares the correct and user answer ids, and an unanswered
                        // question has user id -1, so it shows as wrong unless the correct id is
                        // also -1.
                        if (obj.correctAnswerId == obj.userAnswerId) "(Benar)"
                        else "(Salah)"
                    }
            } else{
                obj.question
            }

            tv_spinner.setTextColor(ContextCompat.getColor(
                context,
                if (if (isOnlyReview) lastPos else obj.answerPos != -1){
                    ImsakiyahR.color.colorPrimary
                }else{
                    ImsakiyahR.color.color99000000
                }
            ))

            tv_spinner.setOnClickListener {
                // The closing row's position is posted too, just like the question rows.
                vm.selectNum.value = position
            }
        }
    }
}
