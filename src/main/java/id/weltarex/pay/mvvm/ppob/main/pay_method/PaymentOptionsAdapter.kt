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

    fun replaceAll(newData: List<PaymentOption>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(p0: RecyclerView.ViewHolder, p1: Int) {
        val vh = p0 as ItemPaymentOptVh
        val o = mData[p1]
        vh.bind(o, p1)
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        val form = LayoutInflater.from(p0.context).inflate(R.layout.item_payment_option, p0, false)
        return ItemPaymentOptVh(form, listener)
    }

    class ItemPaymentOptVh (val view : View,
                             val listener : PaymentOptionListener?
    ) : RecyclerView.ViewHolder(view){

        fun bind(obj : PaymentOption, pos : Int){

            view.findViewById<View>(R.id.line_top).visibility = if (pos==0) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.tv_payment_method).text = obj.name

            view.findViewById<ImageView>(R.id.imgv_payment).apply {
                loadImage(obj.icon)
            }


            view.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener {
                listener?.itemSelected(obj)
            }

            view.findViewById<TextView>(R.id.tv_other).text = obj.fee
        }
    }
}
