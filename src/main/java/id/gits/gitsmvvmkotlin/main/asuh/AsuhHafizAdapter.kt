/*
 * Shows the entries of vm.anakAsuhList as grid cells bound through ItemAsuhHafizGridBinding.
 * Clicking a cell writes that item's id into vm.moveToDetail. Item count and bound items are both
 * read from the same mData list by position.
 */
package id.gits.gitsmvvmkotlin.main.asuh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView

import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemHafizh
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.databinding.ItemAsuhHafizGridBinding

class AsuhHafizAdapter(val vm: AsuhHafizhViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from vm.anakAsuhList when the adapter is built; getItemCount and onBindViewHolder both
     * read from it.
     */
    val mData: ObservableArrayList<ItemHafizh> = vm.anakAsuhList

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Dispatches on holder type; an ItemHafizhVH receives the item at that position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemHafizhVH) {
            holder.bind(mData[position])
        } else if (holder is ItemHeaderVH){
            holder.bind(position)
        }
    }

    /**
     * Every view type inflates the same grid binding. Its listener pushes the clicked id into
     * vm.moveToDetail, so whoever observes that value handles navigation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemAsuhHafizGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.listener = object : AsuhHafizListener {
            override fun onItemClick(hafizId: Int) {
                vm.moveToDetail.value = hafizId
            }

        }
        return ItemHafizhVH(binding)
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ItemHafizhVH(val itemBinding: ItemAsuhHafizGridBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Sets the binding variable for the layout's expressions, then loads obj.picture into
         * imgvPicture separately.
         */
        fun bind(obj: ItemHafizh) {
            itemBinding.item = obj
            itemBinding.imgvPicture.loadImage(obj.picture)

        }
    }

    class ItemHeaderVH(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Clears the tv_header text for every position except 0.
         */
        fun bind(position: Int) {

            if (position != 0) {
                view.findViewById<TextView>(R.id.tv_header).text = ""
            }
        }
    }

    /**
     * Callback that the item layout invokes with the clicked item's id.
     */
    interface AsuhHafizListener {
        fun onItemClick(hafizId: Int)
    }
}
