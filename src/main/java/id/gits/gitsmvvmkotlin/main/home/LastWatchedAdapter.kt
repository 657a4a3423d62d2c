/*
 * Lists last-watched videos as rows with a thumbnail, a progress bar and a title, in one of two
 * layouts chosen by fromHome. onCreateViewHolder sizes the thumbnail card from the screen width
 * once for each created view. bind fills the row and sends row taps and more-icon taps to the
 * LastWatchListener, each with the position it was bound at. paginationData either replaces or
 * appends to mData, and removeItem deletes one row and rebinds the rows after it so that their
 * captured positions stay right.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemLastWatch
import id.co.lorridex.gitsutils.extensions.calculateProgressInPercent
import id.co.lorridex.gitsutils.extensions.getPx
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.video.LastWatchListener
import kotlinx.android.synthetic.main.item_lastwatched_video.view.*

class LastWatchedAdapter(
    val mData: ArrayList<ItemLastWatch>,
    val listener: LastWatchListener,
    val fromHome: Boolean = false
) : RecyclerView.Adapter<LastWatchedAdapter.ItemLastWatchVH>() {

    // With needToClear, the list is replaced and all rows are redrawn. Otherwise the items are
    // appended and only the new range is announced, e.g. 10 rows plus 5 new ones inserts positions
    // 10 to 14.
    fun paginationData(newData: List<ItemLastWatch>, needToClear: Boolean) {
        if (needToClear) {
            mData.clear()
            mData.addAll(newData)
            notifyDataSetChanged()
        } else {
            val lastIndex = itemCount
            mData.addAll(newData)
            notifyItemRangeInserted(lastIndex, newData.size)
        }
    }

    fun removeItem(position: Int) {
        // sisa counts the rows after the removed one, e.g. removing position 2 from 6 rows leaves
        // 3 rows that shift up.
        val sisa = itemCount - (position + 1)
        mData.removeAt(position)
        notifyItemRemoved(position)
        if (sisa > 0) {
            // The shifted rows must rebind because their click lambdas captured their old
            // positions, and a tap would otherwise report an index one too high.
            notifyItemRangeChanged(position, sisa)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ItemLastWatchVH, position: Int) {
        val obj = mData[position]
        holder.bind(obj, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemLastWatchVH {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_lastwatched_video, parent, false)

        // On home, the more icon is hidden but keeps its space, so rows can't be removed from
        // there.
        view.imgv_more.visibility = if (fromHome) View.INVISIBLE else View.VISIBLE

        // Thumbnails keep a 16:9 ratio
        if (fromHome) {
            val cardThumbnail = view.card_thumbnail
            val params = view.card_thumbnail.layoutParams
            if (fromHome) {
                // E.g. a screen width of 1080 with 16.getPx() at 48 gives a width of (1080-48)*3/4
                // = 774 and a height of 435. The context must be an Activity, or the cast throws.
                params.width = ((view.context as Activity).getScreenWidth() - 16.getPx()) * 3 / 4
                params.height = ((view.context as Activity).getScreenWidth() - 16.getPx()) * 3 / 4 * 9 / 16
            }
            cardThumbnail.layoutParams = params
        } else {
            view.lin_parent.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val cardThumbnail = view.card_thumbnail
            val params = view.card_thumbnail.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height comes from half the screen width minus twice 16.getPx() and minus
            // 10.getPx(). With 1080, 48 and 30 that is 414, giving a height of 232.
            params.height = ((view.context as Activity).getScreenWidth() / 2 - (16.getPx() * 2 + 10.getPx())) * 9 / 16
            cardThumbnail.layoutParams = params
        }

        return ItemLastWatchVH(view, listener)
    }

    class ItemLastWatchVH(val itemLayout: View, val listener: LastWatchListener) : RecyclerView.ViewHolder(itemLayout) {
        fun bind(obj: ItemLastWatch, position: Int) {
            itemLayout.imgv_thumbnail.loadImage(obj.thumbnail, itemLayout.pb_thumbnail)
            itemLayout.pb_lastwatch.progress = obj.lastWatch.calculateProgressInPercent(obj.duration)
            itemLayout.tv_title.text = obj.title
            itemLayout.lin_parent.setOnClickListener { listener.onClick(position) }
            itemLayout.imgv_more.setOnClickListener { listener.onRemove(position) }
        }
    }
}
