/*
 * Supplies one ViewPager page per question from the view model's question list, and each page's
 * root view serves as its own page key. instantiateItem inflates a page, fills in the question
 * text, the page counter and the navigation buttons, and loads the choices into an AnswerAdapter.
 * Picking a choice records it in the view model and moves the highlighted answer. Back and next
 * clicks only set vm.isBack, and review mode hides those buttons and ignores picks.
 */
package id.gits.video_premium.assessment.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import id.co.lorridex.gitsutils.data.model.ItemQuestion
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.gits.video_premium.R
import id.gits.video_premium.assessment.AssessmentActivity

class QuestionsAdapter(val vm: QuestionAssessVm) : PagerAdapter() {
    /**
     * Reference taken once at construction; page count and binding both read this list.
     */
    val mData: ArrayList<ItemQuestion> = vm.questions


    override fun getCount(): Int {
        return mData.size
    }

    /**
     * Holds because instantiateItem returns the inflated view itself as the page key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the page view, so removing it from the pager frees the page.
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
                .inflate(R.layout.item_question, container, false)
        val question = mData[position]

        // Handles a tap on choice pos of this page, where pos indexes question.choices.
        val listener = object : ItemAnswerListener{
            override fun select(pos: Int) {
                val isAdapterReady = view.findViewById<RecyclerView>(R.id.recycler_answer).adapter != null
                if(isAdapterReady){
                    // In review mode taps are ignored, so stored answers cannot change.
                    if(!vm.isOnlyReview){
                        (container.context as AssessmentActivity).fireAnalytic?.postEventBundle(container.context, "assessment_select_answer", "${question.id}")
                        (container.context as AssessmentActivity).fireAnalytic?.postEventBundle(container.context, "assessment_select_answer_${(container.context as AssessmentActivity).intent.getStringExtra("video-id-extra") ?: ""}", "${question.id}")
                        // Sends the chosen choice's id, not its list index, to the view model.
                        vm.answerQuestion(question.id, question.choices[pos].id)
                        val answerAdapter = (view.findViewById<RecyclerView>(R.id.recycler_answer).adapter as AnswerAdapter)
                        // The adapter gets the previous answerPos before it is overwritten, so
                        // both the old and the new row can refresh; vm.changeItem then publishes
                        // this page's position.
                        answerAdapter.itemchange(question.answerPos, pos)
                        question.answerPos = pos
                        vm.changeItem.value = position
                    }
                }
            }

        }

        if (vm.isOnlyReview) {
            view.findViewById<LinearLayout>(R.id.lin_container).setPadding(0,0,0,0)
        }
        view.findViewById<LinearLayout>(R.id.lin_btn_action).visibility = if(vm.isOnlyReview) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.tv_question).text = question.question
        // # becomes the 1-based page number and * becomes mData.lastIndex; with 5 items, the page
        // at position 2 reads 3 and 4.
        view.findViewById<TextView>(R.id.tv_question_from_of).text = view.context.getString(R.string.soal_nomor_dari)
                .replace("#", "${position + 1}")
                .replace("*", "${mData.lastIndex}")
        view.findViewById<Button>(R.id.btn_back).visibility =
                if (position != 0) View.VISIBLE else View.GONE
        view.findViewById<Button>(R.id.btn_back).setOnClickListener {
            vm.isBack.value = true
        }
        view.findViewById<Button>(R.id.btn_next).setOnClickListener {
            vm.isBack.value = false
        }
        // The label changes on the page one before the last index; with 5 items that is position
        // 3.
        view.findViewById<Button>(R.id.btn_next).text = if (position == mData.lastIndex - 1) "Selesai" else view.context.getString(R.string.nexts)

        // The adapter starts empty and then gets the choices through replaceData; the review flag
        // and correctAnswerId are passed straight to it.
        view.findViewById<RecyclerView>(R.id.recycler_answer).adapter = AnswerAdapter(ArrayList(), listener, vm.isOnlyReview, question.correctAnswerId)
        val isAdapterReady = view.findViewById<RecyclerView>(R.id.recycler_answer).adapter != null
        if (isAdapterReady) {
            val answerAdapter = (view.findViewById<RecyclerView>(R.id.recycler_answer).adapter as AnswerAdapter)
            answerAdapter.replaceData(question.choices)
        }

        // The view is added to the container before it is returned, as PagerAdapter expects.
        container.addView(view)
        return view
    }

    // Pages are always rebuilt when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
