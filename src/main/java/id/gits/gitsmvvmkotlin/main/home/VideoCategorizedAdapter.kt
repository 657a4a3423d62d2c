/*
 * Shows a vertical list of categories, each row holding a title and its own horizontal
 * VideoByCategoryAdapter. Because getItemViewType returns the position, every row gets its own
 * view type. As a result, a holder built for one position is only reused for that same position,
 * and the inner adapter created with viewType as parentPos keeps the right category index. On
 * bind, the row's video list is copied into the inner adapter with a full refresh.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.gits.gitsmvvmkotlin.R
import kotlinx.android.synthetic.main.item_categorized_video.view.*

class VideoCategorizedAdapter(
    val mData : ArrayList<VideoCategorized>,
    val listener : VideoByCategoryAdapter.VideoContentListener
    ) : RecyclerView.Adapter<VideoCategorizedAdapter.ItemCategorizedVH>() {

    fun paginationData(newData: List<VideoCategorized>, needToClear: Boolean){
        if(needToClear){
            mData.clear()
            mData.addAll(newData)
            notifyDataSetChanged()

        }else{
            // itemCount equals mData.size here, so the insert starts right after the old last row.
            val listSizeBeforeUpdate = itemCount
            mData.addAll(newData)
            notifyItemRangeInserted(listSizeBeforeUpdate, newData.size)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ItemCategorizedVH, position: Int) {
        holder.bind(mData[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemCategorizedVH {
        val holder = ItemCategorizedVH(LayoutInflater.from(parent.context).inflate(R.layout.item_categorized_video, parent, false))
        // The inner list and its adapter are set up once per holder, and bind only swaps the data.
        val host : RecyclerView = holder.holderView.recycler_vid_by_cat
        host.layoutManager = LinearLayoutManager(host.context, RecyclerView.HORIZONTAL, false)
        // It starts with its own empty list, so the paginationData calls in bind copy the
        // category's videos instead of sharing the list.
        host.adapter = VideoByCategoryAdapter(viewType, ArrayList(0), listener)

        return holder
    }

    // Returning one type per position stops rows from being recycled across positions, which keeps
    // parentPos correct, at the cost of one holder per row.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ItemCategorizedVH(val holderView: View) : RecyclerView.ViewHolder(holderView){
        fun bind(obj : VideoCategorized, position: Int){
            holderView.tv_video_category.text = obj.name
            // needToClear is true, so each bind replaces the inner list completely rather than
            // appending.
            holderView.recycler_vid_by_cat.adapter?.let { (it as VideoByCategoryAdapter).paginationData(obj.videoList, true) }
        }

    }

}
