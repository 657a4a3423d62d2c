/*
 * Shows answer choices as buttons in a RecyclerView and reports each tap, by row position, to an
 * ItemAnswerListener. The caller keeps track of the selection and calls itemchange with the
 * previous and new index. That call sets the selected flags in mData and redraws only those two
 * rows. In review mode, a selected answer's background depends on whether its id equals
 * correctAnswerId.
 */
package id.gits.video_premium.assessment.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.data.model.ItemAnswer
import id.gits.video_premium.R
import kotlinx.android.synthetic.main.item_answer.view.*

class AnswerAdapter(
        val mData: ArrayList<ItemAnswer>,
        val listener: ItemAnswerListener,
        val isOnlyReview: Boolean,
        val correctAnswerId: Int
) : RecyclerView.Adapter<AnswerAdapter.ItemSpinnerVH>() {


    override fun getItemCount(): Int {
        return this.mData.size
    }

    // Empties and refills the list the adapter was built with, so the caller's list changes too,
    // then redraws every row.
    fun replaceData(items: List<ItemAnswer>) {
        this.mData.let {
            it.clear()
            it.addAll(items)
        }
        notifyDataSetChanged()
    }

    // A prevSelected of -1 means nothing was chosen yet. For example, itemchange(-1, 2) only marks
    // row 2, while itemchange(2, 0) unmarks row 2 and marks row 0.
    fun itemchange(prevSelected: Int, current: Int) {
        if (prevSelected != -1) {
            mData[prevSelected].selected = false
            notifyItemChanged(prevSelected)
        }
        mData[current].selected = true
        notifyItemChanged(current)
    }

    override fun onBindViewHolder(holder: ItemSpinnerVH, position: Int) {
        holder.bind(mData[position], position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemSpinnerVH {

        return ItemSpinnerVH(
                LayoutInflater.from(parent.context).inflate(R.layout.item_answer, parent, false),
                listener
        )
    }


    inner class ItemSpinnerVH(val view: View, val listener: ItemAnswerListener) : RecyclerView.ViewHolder(view) {

        /**
         * Stored once per holder so a reused row can get back its layout background after a review
         * tint.
         */
        private val defaultBackground = view.btn_answer.background

        fun bind(obj: ItemAnswer, position: Int) {


            view.btn_answer.setOnClickListener {
                listener.select(position)
            }

            // The selected button is disabled, so tapping the current choice again does nothing.
            view.btn_answer.isEnabled = !obj.selected
            view.btn_answer.text = obj.answer

            val colorPrimary : Int = id.gits.imsakiyah.R.color.colorPrimary


            if (isOnlyReview) {
                if (obj.selected) {
                    view.btn_answer.setBackgroundResource(if (obj.id == correctAnswerId) id.gits.imsakiyah.R.drawable.bg_btn_choices else id.gits.imsakiyah.R.drawable.bg_btn_wrong)
                    view.btn_answer.setTextColor(ContextCompat.getColor(view.context, android.R.color.white))
                } else {
                    view.btn_answer.background = defaultBackground
                    view.btn_answer.setTextColor(ContextCompat.getColor(view.context, if (obj.selected) android.R.color.white else colorPrimary))
                }
            } else {
                view.btn_answer.setTextColor(ContextCompat.getColor(view.context, if (obj.selected) android.R.color.white else colorPrimary))
            }


        }

    }


}
