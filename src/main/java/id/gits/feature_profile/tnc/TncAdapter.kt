/*
 * Binds terms entries to collapsible rows. The adapter holds the same list the fragment edits:
 * replaceData swaps its contents and rebinds everything. A row tap goes to TncListener.expand,
 * which flips that entry's flag and asks for the row to be rebound. bind then derives the row's
 * look from the flag alone.
 */
package id.gits.feature_profile.tnc

import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.weltarex.pay.R
import kotlinx.android.synthetic.main.item_tnc_group.view.*

class TncAdapter(
    val mData: ArrayList<Tnc>,
    val listener: TncListener
) : RecyclerView.Adapter<TncAdapter.TncViewHolder>() {

    class TncViewHolder(val viewBind: View, val listener: TncListener) : RecyclerView.ViewHolder(viewBind) {

        fun bind(obj: Tnc, position: Int) {
            // The position is captured at bind time, and it stays current because every list
            // change here triggers a rebind.
            viewBind.lin_parent.setOnClickListener {
                listener.expand(position)
            }
            viewBind.tv_title.text = obj.title
            viewBind.tv_detail.text = obj.details
            viewBind.imgv_indicator.rotation = if (obj.expanded) 180F else 0F
            // Expanded rows get a detail view with wrapped height, an animated change and the
            // arrow turned 180 degrees. Collapsed rows get a detail view of zero height and no
            // rotation.
            if (obj.expanded) {
                viewBind.tv_detail.layoutParams.apply {
                    TransitionManager.beginDelayedTransition(viewBind.lin_parent)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    obj.expanded = true
                    // Reassigning the params makes the view lay out again with the new height.
                    viewBind.tv_detail.layoutParams = this
                }
            } else {
                viewBind.tv_detail.layoutParams.apply {
                    height = 0
                    obj.expanded = false
                    viewBind.tv_detail.layoutParams = this
                }
            }
        }
    }

    interface TncListener {
        fun expand(position: Int)
    }

    fun replaceData(newData: List<Tnc>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: TncViewHolder, position: Int) {
        holder.bind(mData[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TncViewHolder {
        return TncViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tnc_group, parent, false), listener
        )

    }
}
