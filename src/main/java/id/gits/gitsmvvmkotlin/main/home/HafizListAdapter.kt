/*
 * Binds vm.hafizhList through the generated ItemHaifzhBinding, reusing AsuhHafizAdapter's
 * click-listener interface. A click forwards the hafiz id to vm.eventMoveToHafizDetail, which the
 * home screen observes to open the hafiz detail.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView

import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemHafizh
import id.gits.gitsmvvmkotlin.databinding.ItemHaifzhBinding
import id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizAdapter

/** The hafiz row of the home tab. */
class HafizListAdapter(val vm: HomeViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val mData: ObservableArrayList<ItemHafizh> = vm.hafizhList

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemHaifzhBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The listener is set once per created holder, not per bind. It carries no item of its
        // own; the hafiz id arrives as the argument of onItemClick.
        binding.listener = object : AsuhHafizAdapter.AsuhHafizListener {
            override fun onItemClick(hafizId: Int) {
                vm.eventMoveToHafizDetail.value = hafizId
            }
        }
        return ItemHafizVH(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHafizVH).bind(mData[position])
    }

    class ItemHafizVH(val itemBinding: ItemHaifzhBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(obj: ItemHafizh) {
            itemBinding.item = obj
            // The picture is loaded in code, on top of what the item binding sets.
            itemBinding.imgvPicture.loadImage(obj.picture)
            // Applies the new item at once, so a recycled row does not briefly show the previous
            // hafiz.
            itemBinding.executePendingBindings()
        }
    }
}
