/*
 * Shows the transaction-history filter chips in a RecyclerView, backed by the ItemFilter list
 * passed in by the caller. Each row takes its text color, background and badge from the item's
 * selected and counter fields. A tap passes the row position to the listener. The adapter changes
 * no state itself, so a new selection appears only after replaceAll or another notify call.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.weltarex.pay.R
import id.weltarex.pay.listener.FilterListener
import kotlinx.android.synthetic.main.item_trx_history_filter.view.*

class FilterAdapter(val mData: ArrayList<ItemFilter>, val listener: FilterListener? = null): RecyclerView.Adapter<FilterAdapter.ItemFilterVH>(){
    // This clears and refills the same ArrayList given to the constructor, so the caller's list
    // changes too; every row is then redrawn.
    fun replaceAll(newData: List<ItemFilter>){
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ItemFilterVH, position: Int) {
        holder.bind(mData[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemFilterVH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trx_history_filter, parent, false)
        return  ItemFilterVH(v, listener)
    }

    inner class ItemFilterVH(val viewBind: View, val listener: FilterListener? = null): RecyclerView.ViewHolder(viewBind){
        fun bind(obj: ItemFilter, position: Int){
            viewBind.tv_filter.text = viewBind.context.getString(obj.title)
            viewBind.tv_filter.setTextColor(ContextCompat.getColor(viewBind.context, if(obj.selected) android.R.color.white else R.color.colorC4C4C4))
            viewBind.tv_badge_counter.text = obj.counter.toString()
            // The badge shows only on the topup filter, only while it is not selected, and only
            // with a count above zero. For example, counter 3 on an unselected topup row shows
            // "3", and the same row hides it once selected.
            viewBind.tv_badge_counter.visibility = if(obj.filter == "topup" && !obj.selected && obj.counter > 0) View.VISIBLE else View.GONE
            viewBind.lin_container.setOnClickListener {
                // The position is the one passed at bind time; with no listener, the tap does
                // nothing.
                listener?.filterClick(position)
            }
            viewBind.lin_container.setBackgroundResource(if(obj.selected) R.drawable.lib_filter_on_bg else R.drawable.lib_filter_off_bg)
        }
    }
}
