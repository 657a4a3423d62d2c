/*
 * Shows news cards straight from the view model's newsList, an ObservableArrayList that this
 * adapter reads but never changes. Each card is a data-binding row given the item, its position
 * and a shared listener. A tap raises eventMoveToNewsDetail on the view model with the id plus
 * that item's title and eventId. Card and picture sizes are worked out again from the screen width
 * on every bind.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemNews
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.gits.gitsmvvmkotlin.databinding.ItemNewsBinding

class NewsListAdapter(val vm: HomeViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the same list instance as vm.newsList, so changes made through the view model show
     * here once the adapter is notified.
     */
    var mData: ObservableArrayList<ItemNews> = vm.newsList

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ItemNewsVH
        val obj = mData[position]
        holder.bind(obj, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemNewsBinding.inflate(inflater, parent, false)
        val listener = object : ItemNewsListener {
            override fun onItemClick(id: Int, pos: Int) {
                // The id comes from the caller, while title and eventId are read from mData at pos
                // at the moment of the tap.
                vm.eventMoveToNewsDetail.value = arrayOf(id, mData[pos].title, mData[pos].eventId)
            }
        }
        binding.listener = listener
        return ItemNewsVH(binding)
    }

    interface ItemNewsListener {
        fun onItemClick(id: Int, pos: Int)
    }

    class ItemNewsVH(val itemBinding: ItemNewsBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(obj: ItemNews, position: Int) {
            itemBinding.frameItem.layoutParams = itemBinding.frameItem.layoutParams.apply {
                // With a screen width of 1080, the card is 810 wide and the picture 455 high. The
                // context must be an Activity, or the cast throws.
                width = (itemBinding.root.context as Activity).getScreenWidth() * 3 / 4
            }
            itemBinding.imgvPicture.layoutParams = itemBinding.imgvPicture.layoutParams.apply {
                height = (itemBinding.root.context as Activity).getScreenWidth() * 3 / 4 * 9 / 16
            }

            itemBinding.pos = position
            itemBinding.item = obj

            itemBinding.imgvPicture.loadImage(obj.image)
        }
    }
}
