/*
 * Shows home-screen video cards taken from the view model, either the highlighted list or the
 * poster list, as chosen by isPoster at construction. Each card sizes itself from the screen width
 * according to the item's own isPoster flag. A tap is sent through the adapter's listener, which
 * writes the tapped item into vm.eventOnVideoItemClick for the screen to observe.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemVideo
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.gits.gitsmvvmkotlin.R
import kotlinx.android.synthetic.main.item_video_home.view.*

class VideoHomeAdapter(val vm: HomeViewModel, var isPoster: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    // Chosen once when the adapter is built, so changing isPoster later does not switch the list.
    var mData = if(!isPoster) vm.highlightedVideo else vm.posterVideo

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ItemHomeVideoVH
        holder.bind(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // listener is a property created when the adapter is constructed, so it is set before any
        // holder is made.
        return ItemHomeVideoVH(LayoutInflater.from(parent.context).inflate(R.layout.item_video_home, parent, false), listener)
    }

    class ItemHomeVideoVH(val viewLayout : View, val listener: VideoHomeItemListener): RecyclerView.ViewHolder(viewLayout){
        fun bind(obj : ItemVideo){
            //fm_parent
            viewLayout.fm_parent.layoutParams.width = if(!obj.isPoster){
                (getScreenWidth(viewLayout.context) * 2)/3
            }else{
                (getScreenWidth(viewLayout.context) * 29)/90
            }
            // A non-poster card is square, for example 720 by 720 on a 1080 screen, while a poster
            // card is 1080*29/90 = 348 wide and 348*103/58 = 618 tall.
            viewLayout.fm_parent.layoutParams.height = if(!obj.isPoster){
                (getScreenWidth(viewLayout.context) * 2)/3
            }else{
                (((getScreenWidth(viewLayout.context) * 29)/90) * 103)/58
            }
            // Setting the params back onto the view makes it lay out again with the new size.
            viewLayout.fm_parent.layoutParams = viewLayout.fm_parent.layoutParams

            viewLayout.imgv_thumbnail.loadImage(obj.thumbnail, viewLayout.pb_image)
            viewLayout.imgv_thumbnail.setOnClickListener { listener.onItemClick(obj) }
            // The premium badge is never shown on poster items, even when they are premium.
            viewLayout.imgv_premium.visibility = if(!obj.isPoster && obj.isVideoPremium) View.VISIBLE else View.INVISIBLE
        }
    }
    val listener : VideoHomeItemListener = object: VideoHomeItemListener{
        override fun onItemClick(obj: ItemVideo) {
            // Taps are not handled here; the tapped item is set as the event value in the view
            // model.
            vm.eventOnVideoItemClick.value = obj
        }

    }

    interface VideoHomeItemListener{
        fun onItemClick(obj : ItemVideo)
    }

}
