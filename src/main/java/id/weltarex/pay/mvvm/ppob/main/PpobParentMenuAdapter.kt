/*
 * Shows a list of titled menu groups, each row holding its own nested grid of menu items.
 * onCreateViewHolder sets up each row's inner list once, with an 8-px spacing decoration and an
 * empty PpobMenuAdapter that shares this adapter's listener. After that, bind only changes the
 * title and refills that inner adapter with the group's menus, so a recycled row reuses its inner
 * adapter.
 */
package id.weltarex.pay.mvvm.ppob.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.weltarex.pay.R
import id.weltarex.pay.listener.PpobHomeMenuListener
import id.weltarex.pay.util.GridSpacesItemDecoration
import id.weltarex.pay.util.getPx
import kotlinx.android.synthetic.main.item_parent_menu_ppob.view.*

class PpobParentMenuAdapter(
    val mData: ArrayList<ItemParentMenu>,
    val listener: PpobHomeMenuListener? = null
) : RecyclerView.Adapter<PpobParentMenuAdapter.ItemParentMenuVH>() {
    inner class ItemParentMenuVH(val viewBind: View, val listener: PpobHomeMenuListener? = null) : RecyclerView.ViewHolder(viewBind) {
        fun bind(obj: ItemParentMenu, position: Int) {
            with(viewBind) {
                tv_title.text = obj.title
                // A null inner adapter skips the refill; an adapter of any other type would make
                // the cast throw.
                val menuAdapter = rv_menu.adapter
                (menuAdapter as PpobMenuAdapter?)?.replaceAll(obj.menus)
            }
        }
    }

    // Clears and refills the same ArrayList passed to the constructor, so the caller's list
    // changes too, then redraws every row.
    fun replaceAll(newData: List<ItemParentMenu>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mData.size
    override fun onBindViewHolder(holder: ItemParentMenuVH, position: Int) {
        holder.bind(mData[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemParentMenuVH {
        return ItemParentMenuVH(LayoutInflater.from(parent.context).inflate(R.layout.item_parent_menu_ppob, parent, false).apply {
            rv_menu.addItemDecoration(GridSpacesItemDecoration(getPx(8), false))
            rv_menu.adapter = PpobMenuAdapter(arrayListOf(), listener)
        }, listener)
    }
}
