/*
 * Shows payment options in a RecyclerView, one row per PaymentOption with its name, icon and fee.
 * The caller owns mData; replaceAll swaps its contents and redraws every row. A row tap is passed
 * to the optional listener, and if the listener is null the tap does nothing.
 */
package id.weltarex.pay.mvvm.ppob.main.pay_method

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.weltarex.pay.R
import id.weltarex.pay.listener.PaymentOptionListener
import id.weltarex.pay.util.loadImage

class PaymentOptionsAdapter(
    val mData: ArrayList<PaymentOption>,
    val listener: PaymentOptionListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = mData.size

    /**
     * Clears and refills the same list that was passed in, so the caller's reference sees the new
     * items too. It then redraws all rows, because no finer change is reported.
     */
    fun replaceAll(newData: List<PaymentOption>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemPaymentOptVh.
        val vh = holder as ItemPaymentOptVh
        vh.bind(mData[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_option, parent, false)
        return ItemPaymentOptVh(view, listener)
    }

    class ItemPaymentOptVh (val view : View,
                             val listener : PaymentOptionListener?
    ) : RecyclerView.ViewHolder(view){

        fun bind(obj : PaymentOption, pos : Int){

            // Only the first row shows the top divider, so the list gets one line at the top and
            // none repeated between rows.
            view.findViewById<View>(R.id.line_top).visibility = if (pos==0) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.tv_payment_method).text = obj.name

            view.findViewById<ImageView>(R.id.imgv_payment).apply {
                loadImage(obj.icon)
            }


            // The listener is set again on every bind, so a recycled row reports the option it
            // shows now.
            view.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener {
                listener?.itemSelected(obj)
            }

            view.findViewById<TextView>(R.id.tv_other).text = obj.fee
        }
    }
}
