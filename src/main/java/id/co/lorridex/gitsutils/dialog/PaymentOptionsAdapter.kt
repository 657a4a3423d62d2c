/*
 * Shows the view model's payment options as a RecyclerView list and reports taps back to it. mData
 * is the same ArrayList instance as vm.paymentOptList, so changes made to that list appear once
 * the adapter is notified. One shared listener, handed to every holder, writes the tapped position
 * into vm.eventItemSelected.
 */
package id.co.lorridex.gitsutils.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.data.model.PaymentOption

class PaymentOptionsAdapter(val vm: PaymentOptionVm) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mData = vm.paymentOptList

    class ItemPaymentOptVh(view: View, val listener: PaymentOptionListener) : RecyclerView.ViewHolder(view) {

        val view = view


        fun bind(obj: PaymentOption, pos: Int) {

            // Only the row at position 0 shows line_top; every other row hides it with GONE, so it
            // takes no space.
            view.findViewById<View>(R.id.line_top).visibility = if (pos == 0) View.VISIBLE else View.GONE

            view.findViewById<TextView>(R.id.tv_payment_method).text = obj.name

            view.findViewById<ImageView>(R.id.imgv_payment).loadImage(obj.icon)


            view.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener {
                // The position captured at bind time is what gets reported, so a row must be
                // rebound if items move.
                listener.onItemClick(pos)
            }

            view.findViewById<TextView>(R.id.tv_other).text = obj.fee

        }
    }

    val listener: PaymentOptionListener = object : PaymentOptionListener {
        override fun onItemClick(pos: Int) {
            vm.eventItemSelected.value = pos
        }
    }


    interface PaymentOptionListener {
        fun onItemClick(pos: Int)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        (holder as ItemPaymentOptVh).bind(mData[position], position)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_option, parent, false)
        return ItemPaymentOptVh(view, listener)
    }
}
