/*
 * Shows ItemFilter entries as tappable labels in a RecyclerView and reports taps through
 * VideoCategoryListener. The isHome flag picks one of two layouts for every row, and replaceData
 * swaps the whole list. Each bind restyles the label from the entry's selected flag and its
 * position, so a change to selected only shows after a notify such as replaceData.
 */
package id.gits.gitsmvvmkotlin.main.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.gits.gitsmvvmkotlin.R
import kotlinx.android.synthetic.main.item_video_category.view.*

class VideoCategoryV2Adapter(val isHome:Boolean, val mData:ArrayList<ItemFilter>, val listener: VideoCategoryListener)
    : RecyclerView.Adapter<VideoCategoryV2Adapter.VideoCategoryVH>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoCategoryVH {
        // The view type is itself a layout id from getItemViewType, so it is inflated directly;
        // bind expects tv_filter in both layouts.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return VideoCategoryVH(view, listener)
    }

    override fun getItemCount(): Int = mData.size

    override fun getItemViewType(position: Int): Int {
        return if (isHome)
            R.layout.item_category_filter
        else
            R.layout.item_video_category
    }

    // Empties and refills the list passed to the constructor, which the caller shares, then
    // redraws all rows.
    fun replaceData(items:List<ItemFilter>){
        mData.clear()
        mData.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VideoCategoryVH, position: Int) {
        holder.bind(mData[position], position)
    }

    inner class VideoCategoryVH(val view: View, val listener: VideoCategoryListener) : RecyclerView.ViewHolder(view){
        fun bind(obj:ItemFilter, position: Int){
            view.tv_filter.text = obj.name
            // Selected overrides position; an unselected row 0 gets the free_normal drawable and
            // colorPrimary text, and later unselected rows get the normal drawable and
            // color80000000.
            view.tv_filter.setBackgroundResource(
                if (obj.selected)
                    R.drawable.bg_vid_category_filter
                else
                    if (position > 0)
                        R.drawable.bg_vid_category_filter_normal
                    else
                        R.drawable.bg_vid_category_filter_free_normal
            )

            view.tv_filter.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    if (obj.selected)
                        android.R.color.white
                    else
                        if (position > 0)
                            R.color.color80000000
                        else
                            R.color.colorPrimary
                )
            )
            view.tv_filter.setOnClickListener {
                listener.select(position)
            }
        }
    }

}
