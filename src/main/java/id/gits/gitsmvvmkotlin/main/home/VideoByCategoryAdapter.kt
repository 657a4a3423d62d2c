/*
 * Shows one category's videos as a horizontal list of thumbnail cards followed by one trailing
 * "see more" card, so the adapter always reports one item more than its data. getItemViewType uses
 * the layout resource id as the view type, onCreateViewHolder inflates that id directly, and
 * onBindViewHolder picks the binder by holder class. Both holder kinds size their card from the
 * screen width and send clicks to the shared VideoContentListener, and the see-more card reports
 * the parentPos it was built with.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.co.lorridex.gitsutils.extensions.px
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.video.ItemVideoContent
import kotlinx.android.synthetic.main.item_video_by_category.view.*
import kotlinx.android.synthetic.main.item_video_last.view.*

class VideoByCategoryAdapter(
    val parentPos: Int,
    val mData: ArrayList<ItemVideoContent>, val listener : VideoContentListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // When needToClear is true, the list is replaced and fully refreshed; otherwise newData is
    // appended and only the new range is announced, so existing cards keep their state.
    fun paginationData(newData: List<ItemVideoContent>, needToClear: Boolean){
        if(needToClear){
            mData.clear()
            mData.addAll(newData)
            notifyDataSetChanged()

        }else{
            // Must be read before addAll: with 5 items and 3 new ones, the insert starts at 5 and
            // covers 3.
            val listSizeBeforeUpdate = mData.size
            mData.addAll(newData)
            notifyItemRangeInserted(listSizeBeforeUpdate, newData.size)
        }
    }

    // The position equal to mData.size is the extra trailing slot, so with 4 videos position 4
    // gets the see-more layout.
    override fun getItemViewType(position: Int): Int {
        if(position == mData.size){
            return R.layout.item_video_last;
        }
        return R.layout.item_video_by_category
    }


    // The +1 is the see-more card, which is shown even when mData is empty.
    override fun getItemCount(): Int {
        return mData.size+1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ItemVideoContentVH){
            // Only holders made for positions below mData.size reach this branch, so
            // mData[position] stays in range.
            holder.bind(mData[position], position, listener)
        }else{
            (holder as ItemSeeMoreVH).bind(listener, parentPos)
        }
    }

    // viewType is a layout id from getItemViewType, so it can be passed to inflate as is.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == R.layout.item_video_last){
            ItemSeeMoreVH(
                LayoutInflater.from(parent.context).inflate(
                    viewType,
                    parent,
                    false
                )
            )
        }else{
            ItemVideoContentVH(
                LayoutInflater.from(parent.context).inflate(
                    viewType,
                    parent,
                    false
                )
            )
        }

    }

    class ItemVideoContentVH(val itemLayout: View) : RecyclerView.ViewHolder(itemLayout) {
        fun bind(obj : ItemVideoContent, position: Int, listener : VideoContentListener) {

            /**Layout*/
            itemLayout.frame_thumbnail.layoutParams.width = (getScreenWidth(itemLayout.context as Activity) - 16.px) * 3/4
            // The width subtracts 16.px once but the height subtracts it twice before the 9/16
            // ratio; with a 1080 screen and 16.px of 48, the width is 1032*3/4 = 774 and the
            // height is 984*3/4*9/16 = 415 after integer division.
            itemLayout.frame_thumbnail.layoutParams.height = ((getScreenWidth(itemLayout.context as Activity) - (16.px * 2)) * 3/4) * 9/16
            // Setting the params back onto the view makes it request a new layout with the changed
            // size.
            itemLayout.frame_thumbnail.layoutParams = itemLayout.frame_thumbnail.layoutParams

            // Only the thumbnail frame takes the click, and it passes the bound item to the
            // listener.
            itemLayout.frame_thumbnail.setOnClickListener { listener.itemClick(obj) }
            itemLayout.imgv_thumbnail.loadImage(obj.image, itemLayout.pb_thumbnail)
            // INVISIBLE rather than GONE keeps the badge's space reserved.
            itemLayout.imgv_premium.visibility = if(obj.isVideoPremium) View.VISIBLE else View.INVISIBLE
        }
    }

    // Gives the see-more card the same size as a video card, so the trailing item lines up with
    // the rest.
    class ItemSeeMoreVH(val itemLayout: View) : RecyclerView.ViewHolder(itemLayout) {
        fun bind(listener : VideoContentListener, parentPos: Int) {
            /**Layout*/
            itemLayout.card_seemore.layoutParams.width = (getScreenWidth(itemLayout.context as Activity) - 16.px) * 3/4
            itemLayout.card_seemore.layoutParams.height = ((getScreenWidth(itemLayout.context as Activity) - (16.px * 2)) * 3/4) * 9/16
            itemLayout.card_seemore.layoutParams = itemLayout.card_seemore.layoutParams
            // Reports the outer row index given at construction, not this card's own position.
            itemLayout.frame_seemore.setOnClickListener { listener.seeMore(parentPos) }
        }
    }
    // Implemented by the screen that hosts the list, which receives both video taps and see-more
    // taps.
    interface VideoContentListener{
        fun itemClick(item : ItemVideoContent)
        fun seeMore(position: Int)
    }
}
