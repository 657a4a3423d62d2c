/*
 * Binds a mutable list of ItemUstadz to a RecyclerView with two row layouts: every row but the
 * final one shows the picture, and the final row shows the item's name in a count text view. The
 * layout resource id doubles as the view type, so getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on it. replaceData swaps the list contents in place and redraws
 * every row.
 */
package id.gits.klinik_al_fatihah.intro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemUstadz
import id.gits.klinik_al_fatihah.R

class RoundUstadzListAdapter(val mData: ArrayList<ItemUstadz>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        // With three items, positions 0 and 1 get the list layout and position 2 gets the last
        // layout.
        return if (position == mData.lastIndex) {
            R.layout.item_rounded_ustadz_last
        } else {
            R.layout.item_rounded_ustadz_list
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemUstadzVH) {
            holder.bind(mData[position])
        } else {
            // Any holder that is not ItemUstadzVH was built from the last layout, so this cast
            // holds while onCreateViewHolder keeps its two branches.
            val holderLast = holder as ItemLastUstadzVH
            holderLast.bind(mData[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == R.layout.item_rounded_ustadz_list) {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            holder = ItemUstadzVH(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            holder = ItemLastUstadzVH(view)
        }

        return holder
    }

    inner class ItemUstadzVH(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(obj: ItemUstadz) {
            view.findViewById<ImageView>(R.id.imgv_ustadz).loadImage(obj.picture)
        }

    }

    inner class ItemLastUstadzVH(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(obj: ItemUstadz) {
            view.findViewById<TextView>(R.id.tv_count).text = obj.name
        }

    }

    fun replaceData(newData:List<ItemUstadz>) {
        // This changes the list object passed to the constructor, not a copy.
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }
}
