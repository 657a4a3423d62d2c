/*
 * Lists ItemVideoContent cards in a RecyclerView, either replacing or appending pages through
 * paginationData, and reports card taps by position through VideoContentListener. Every row uses
 * the single item_video_content layout, so the cast in onBindViewHolder to ItemVideoContentVH
 * always holds.
 */
package id.gits.gitsmvvmkotlin.main.video

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.gits.gitsmvvmkotlin.R
import kotlinx.android.synthetic.main.item_video_content.view.*

class VideoContentAdapter(
        val mData:ArrayList<ItemVideoContent>,
        val listener: VideoContentListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){


    // needToClear replaces everything; otherwise start is the old size, so 10 rows plus 5 new ones
    // notify an insertion at 10 of 5 rows.
    fun paginationData(newData:List<ItemVideoContent>, needToClear:Boolean){
        if (needToClear){
            mData.clear()
            mData.addAll(newData)
            notifyDataSetChanged()
        } else {
            val start = itemCount
            mData.addAll(newData)
            notifyItemRangeInserted(start, newData.size)
        }

    }
    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemVideoContentVH(LayoutInflater.from(parent.context).inflate(R.layout.item_video_content, parent, false), listener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemVideoContentVH).bind(mData[position], position)
    }

    class ItemVideoContentVH(val itemLayout: View, val listener: VideoContentListener) : RecyclerView.ViewHolder(itemLayout){
        fun bind(obj: ItemVideoContent, position: Int){
            // Card height is screen width times 185 / 328 in integer math, so 1080 gives 609; the
            // inflating context has to be an Activity or the cast fails.
            itemLayout.card_image.layoutParams = itemLayout.card_image.layoutParams.also {
                it.height = (itemLayout.context as Activity).getScreenWidth() * 185 / 328
            }
            itemLayout.tv_title.text = obj.title
            // Each '#' in the string resource becomes sumModul and each '*' becomes category.
            itemLayout.tv_price.text = itemLayout.context.getString(R.string.sum_modul_n_category).replace("#", obj.sumModul.toString()).replace("*", obj.category)
            itemLayout.imgv_video.loadImage(obj.image,itemLayout.pb_image)
            itemLayout.lin_container.setOnClickListener {
                listener.onClick(position)
            }
            itemLayout.tv_duration.text = obj.duration
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            itemLayout.imgv_premium.visibility = if(obj.isVideoPremium) View.VISIBLE else View.INVISIBLE

        }
    }
}
