/*
 * Shows the view model's newsList through data-bound rows; each row gets the shared listener for
 * clicks, and its picture is loaded outside the binding.
 */
package id.gits.feature_news.newslist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemNews
import id.gits.feature_news.databinding.ItemNewsListBinding

class ListNewsAdapter(val vm: NewsListViewModel, val listener: NewsListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the view model's own list, so items added to newsList appear once the adapter is
     * notified.
     */
    var mData: ObservableArrayList<ItemNews> = vm.newsList

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so the cast holds at every position.
        val vh = holder as ItemNewsListVH
        vh.bind(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemNewsListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.listener = listener
        return ItemNewsListVH(binding)
    }

    interface NewsListener {
        fun onItemClick(item: ItemNews?)
    }

    class ItemNewsListVH(val itemBinding: ItemNewsListBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(obj: ItemNews) {
            itemBinding.item = obj
            // Binds at once, so a recycled row shows its new item in this pass rather than a later
            // frame.
            itemBinding.executePendingBindings()

            itemBinding.imgvPicture.loadImage(obj.image)
        }
    }
}
