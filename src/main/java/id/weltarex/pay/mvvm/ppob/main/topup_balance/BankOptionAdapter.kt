/*
 * Shows a list of bank choices as radio rows in a RecyclerView, each with a name, an image and a
 * divider that is hidden under the last row. The adapter works on a mutable list it shares with
 * its caller, and replaceAll swaps that list's contents and redraws every row. Tapping a row only
 * reports its position to the listener. The radio state comes from each item's checked flag, so
 * the caller must update those flags and refresh before a selection shows.
 */
package id.weltarex.pay.mvvm.ppob.main.topup_balance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import id.weltarex.pay.R
import id.weltarex.pay.listener.BankOptionListener
import id.weltarex.pay.util.loadImage

class BankOptionAdapter(
    val mData: ArrayList<ItemBankOpt>,
    val listener: BankOptionListener? = null
) : RecyclerView.Adapter<BankOptionAdapter.ItemBankOptVH>() {

    fun replaceAll(newData: List<ItemBankOpt>){
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ItemBankOptVH, position: Int) {
        // The last-row flag is true only for the final position, which is where the divider is
        // hidden.
        holder.bind(mData[position], position, position == mData.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemBankOptVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bank_trf_option, parent, false)
        return ItemBankOptVH(view, listener)
    }

    inner class ItemBankOptVH(val viewBind: View, val listener: BankOptionListener? = null): RecyclerView.ViewHolder(viewBind){
        fun bind(obj: ItemBankOpt, position: Int, lastPos: Boolean) {
            viewBind.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener {
                listener?.onItemChecked(position)
            }
            viewBind.findViewById<RadioButton>(R.id.rb_bank).isChecked = obj.checked
            viewBind.findViewById<RadioButton>(R.id.rb_bank).text = obj.name
            viewBind.findViewById<ImageView>(R.id.imgv_bank).loadImage(obj.image)

            // INVISIBLE keeps the divider's space, so the last row stays the same height as the
            // others.
            viewBind.findViewById<View>(R.id.view_divider).visibility = if(lastPos) View.INVISIBLE else View.VISIBLE
        }
    }
}
