/*
 * Shows phone numbers, given as plain strings, in a RecyclerView and reports a tapped number to an
 * optional LastAccountListener. The adapter hands its listener to each view holder it creates, and
 * bind ties the row's click to the number at that position. replaceAll swaps the contents of the
 * backing list in place and then redraws every row.
 */
package id.weltarex.pay.mvvm.ppob.main.pulsa_data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.weltarex.pay.R
import id.weltarex.pay.listener.LastAccountListener

class PpobLatestPhoneTrxAdapter(
    val mData: ArrayList<String>,
    val listener: LastAccountListener? = null
) : RecyclerView.Adapter<PpobLatestPhoneTrxAdapter.ItemLatestPhoneTrxVH>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ItemLatestPhoneTrxVH, position: Int) {
        holder.bind(mData[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemLatestPhoneTrxVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_latest_phone_trx, parent, false)
        return ItemLatestPhoneTrxVH(view, listener)
    }

    inner class ItemLatestPhoneTrxVH(
        val viewBind: View,
        val listener: LastAccountListener? = null
    ): RecyclerView.ViewHolder(viewBind) {

        /**
         * Runs on every bind, so the click listener is replaced each time and a recycled row
         * always reports the number it currently shows. With a null listener, a tap does nothing.
         */
        fun bind(obj: String, position: Int) {
            viewBind.findViewById<LinearLayout>(R.id.lin_parent).setOnClickListener { v ->
                listener?.itemClicked(obj)
            }

            viewBind.findViewById<TextView>(R.id.tv_phone).text = obj
        }

    }

    /**
     * Mutates the same ArrayList passed to the constructor, so the caller's list changes too.
     * notifyDataSetChanged redraws all rows because no per-item difference is computed.
     */
    fun replaceAll(newData: List<String>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

}
