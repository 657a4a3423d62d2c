/*
 * Shows subscription packages in a RecyclerView, one inflated row per ItemPackage in mData. Each
 * row's look comes only from the item's selected and enable flags, and a tap on an enabled row
 * just reports its position through ItemPackageListener. Nothing here changes selection, so a tap
 * shows no change until the items are updated and passed back through replaceData, which rebinds
 * every row.
 */
package id.gits.video_premium.detail.subs_payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.data.model.ItemPackage
import id.gits.video_premium.R

class SubsPackageAdapter(
    val mData: ArrayList<ItemPackage>,
    val listener: ItemPackageListener
):
    RecyclerView.Adapter<SubsPackageAdapter.ItemPackageVH>() {

    interface ItemPackageListener {
        fun onSelect(position: Int)
    }

    /**
     * Empties and refills the same list given to the constructor, so that caller's list changes
     * too, then redraws all rows.
     */
    fun replaceData(newData: List<ItemPackage>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ItemPackageVH, position: Int) {
        val obj = mData[position]
        // The position is captured at bind time and is what a later tap reports.
        holder.bind(obj, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemPackageVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subscription_package, parent, false)
        return ItemPackageVH(view, listener)
    }

    inner class ItemPackageVH(val itemViews: View, val listener: ItemPackageListener): RecyclerView.ViewHolder(itemViews) {
        fun bind(obj: ItemPackage, position: Int) {
            // Each bind replaces the click listener, so a recycled row reports its current item;
            // taps on disabled items are ignored.
            itemViews.findViewById<FrameLayout>(R.id.rel_package).setOnClickListener {
                if (obj.enable)
                    listener.onSelect(position)
            }
            itemViews.findViewById<LinearLayout>(R.id.line_child).setBackgroundResource(if (obj.selected) id.gits.imsakiyah.R.drawable.shape_bg_package_active else R.drawable.shape_bg_package_inactive)
            itemViews.findViewById<TextView>(R.id.tv_title).text = obj.title
            itemViews.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(itemViews.context, if (obj.selected) id.gits.imsakiyah.R.color.colorPrimary else id.gits.imsakiyah.R.color.color4D4D4D))
            itemViews.findViewById<TextView>(R.id.tv_descr).text = obj.descr
            itemViews.findViewById<TextView>(R.id.tv_descr).setTextColor(ContextCompat.getColor(itemViews.context, if (obj.selected) id.gits.imsakiyah.R.color.colorPrimary else id.gits.imsakiyah.R.color.color4D4D4D))
            // INVISIBLE keeps the check icon's space so rows don't shift, while the disabled mark
            // takes no space on enabled items.
            itemViews.findViewById<ImageView>(R.id.imgv_selected).visibility = if (obj.selected) View.VISIBLE else View.INVISIBLE
            itemViews.findViewById<ImageView>(R.id.imgv_disabled).visibility = if (obj.enable) View.GONE else View.VISIBLE
        }
    }
}
