/*
 * Shows FAQ entries in a RecyclerView, one row per item, each filled with that item's title and
 * content. The adapter keeps the list it was given, and replaceData swaps that list's contents in
 * place and then redraws every row, so the caller's list changes too.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.data.model.ItemFaq
import id.co.lorridex.gitsutils.extensions.getPx
import id.gits.gitsmvvmkotlin.R
import kotlinx.android.synthetic.main.item_klinik_faq.view.*

class KlinikFaqAdapter(val mData: ArrayList<ItemFaq>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun replaceData(newData: List<ItemFaq>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ItemFaqVH.
        val holder = viewHolder as ItemFaqVH
        val obj = mData[position]
        holder.bind(obj)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_klinik_faq, parent, false)
        return ItemFaqVH(view)
    }

    class ItemFaqVH(val itemViews: View) : RecyclerView.ViewHolder(itemViews) {
        fun bind(obj: ItemFaq) {
            itemViews.tv_faq_title.text = obj.title
            itemViews.tv_faq_content.text = obj.content
            // Each card gets a fixed width of 200.getPx() and a height that follows its text,
            // replacing the layout params the inflated frame came with.
            itemViews.frame_faq.layoutParams = ViewGroup.LayoutParams(200.getPx(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
