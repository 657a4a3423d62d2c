/*
 * Shows ItemMenu entries as square cards, each with an icon and a title, and forwards clicks to
 * the optional listener. replaceAll clears and refills the very list passed to the constructor and
 * then redraws every row, so that list is shared with whoever created the adapter.
 */
package id.weltarex.pay.mvvm.ppob.main

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import id.weltarex.pay.R
import id.weltarex.pay.listener.PpobHomeMenuListener
import id.weltarex.pay.util.getDeviceWidth
import id.weltarex.pay.util.getPx
import id.weltarex.pay.util.loadImage
import kotlin.math.round

class PpobMenuAdapter(
    val mData: ArrayList<ItemMenu>, val listener: PpobHomeMenuListener? = null
) : RecyclerView.Adapter<PpobMenuAdapter.ItemMenuVH>() {

    fun replaceAll(newData: List<ItemMenu>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemMenuVH {
        return ItemMenuVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ppob_menu, parent, false), listener
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ItemMenuVH, position: Int) {
        holder.bind(mData[position], position)
    }

    inner class ItemMenuVH(val viewBind: View, val listener: PpobHomeMenuListener? = null) :
        RecyclerView.ViewHolder(viewBind) {
        fun bind(obj: ItemMenu, position: Int) {
            // The listener is set on every bind, so a recycled holder reports the item it now
            // shows. With no listener, clicks do nothing.
            viewBind.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener { listener?.menuClicked(obj) }

            val card = viewBind.findViewById<CardView>(R.id.card_container)
            val lp = viewBind.findViewById<CardView>(R.id.card_container).layoutParams
            // square cards, four per row after 88dp of spacing
            lp.width = round(((viewBind.context as Activity).getDeviceWidth() - 88.getPx()) / 4.0).toInt()
            lp.height = lp.width
            card.layoutParams = lp
            viewBind.findViewById<ImageView>(R.id.imgv_icon).loadImage(obj.icon)

            viewBind.findViewById<TextView>(R.id.tv_title).text = obj.title
        }
    }

}
