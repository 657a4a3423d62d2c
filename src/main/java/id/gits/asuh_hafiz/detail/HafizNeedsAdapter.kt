/*
 * RecyclerView adapter that shows a fixed header row followed by the items of the view model's
 * listNeeds. mData is the same ObservableArrayList instance as vm.listNeeds, so changes to one are
 * seen through the other. getItemViewType returns the position itself. As a result, only position
 * 0 gets viewType 0 and an ItemHeaderVH, while every later position gets its own view type and an
 * ItemNeedsVH. Because each position has its own type, needs holders are not reused across
 * positions.
 */
package id.gits.asuh_hafiz.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView

import id.co.lorridex.gitsutils.data.model.ItemHafizNeeds
import id.gits.asuh_hafiz.R
import id.gits.asuh_hafiz.databinding.ItemHafizNeedsBinding
import kotlinx.android.synthetic.main.item_hafiz_detail_header.view.*

class HafizNeedsAdapter(
    val vm: DetailAsuhHafizViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val mData: ObservableArrayList<ItemHafizNeeds> = vm.listNeeds

    val listener: HafizNeedsListener = object : HafizNeedsListener {
        override fun collsPand(expand: Boolean) {
        }
    }

    interface HafizNeedsListener {
        fun collsPand(
            expand: Boolean
        )
    }

    // One extra row for the header at position 0
    override fun getItemCount(): Int {
        return mData.size + 1
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is ItemNeedsVH -> {
                // The minus one skips the header row; for example, position 3 binds mData[2].
                val obj = mData[(position - 1)]
                holder.bind(obj)
            }
            else -> {
                (holder as ItemHeaderVH).bind(listener)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only viewType 0, which is position 0, inflates the header layout; any other value builds
        // a data-bound needs row.
        return when (viewType) {
            0 -> {
                val view: View =
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_hafiz_detail_header,
                            parent,
                            false
                        )
                ItemHeaderVH(view)
            }
            else -> {
                val view: ItemHafizNeedsBinding = ItemHafizNeedsBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ItemNeedsVH(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ItemHeaderVH(val view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(listener: HafizNeedsListener) {
            // The header labels are fixed strings and do not depend on mData.
            view.tv_header_title.text = "Kebutuhan bulanan"
            view.tv_header_action.text = "Lihat detail"

            view.tv_header_action.setOnClickListener {
            }
        }
    }

    class ItemNeedsVH(val viewBind: ItemHafizNeedsBinding) :
        RecyclerView.ViewHolder(viewBind.root) {
        fun bind(obj: ItemHafizNeeds) {
            // Hands the item to the generated binding, which fills the row from its layout
            // expressions.
            viewBind.setItem(obj)
        }
    }
}
