/*
 * Lists pulsa or data-package products in a RecyclerView and reports a tapped product to an
 * optional listener. The constructor's pulsaType picks one layout for every row: pulsa products
 * get square cards showing nominal and price, and anything else gets rows with name, description
 * and price. The list passed in is held as mData and changed in place by replaceAll.
 */
package id.weltarex.pay.mvvm.ppob.main.pulsa_data

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import id.weltarex.pay.R
import id.weltarex.pay.listener.PulsaProductListener
import id.weltarex.pay.util.convertToRupiah
import id.weltarex.pay.util.getDeviceWidth
import id.weltarex.pay.util.getPx
import kotlin.math.round

class PulsaProductAdapter(
    val pulsaType: Int,
    val mData: ArrayList<ItemPulsaProduct>,
    val listener: PulsaProductListener? = null
) : RecyclerView.Adapter<PulsaProductAdapter.ItemPulsaProductVH>() {

    /**
     * Every row gets the same view type, and that type is a layout resource id, so
     * onCreateViewHolder can inflate it as is. Any pulsaType other than R.string.pulsa_package
     * falls back to the data-package layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (pulsaType == R.string.pulsa_package)
            R.layout.item_pulsa_product
        else
            R.layout.item_product_data_package
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ItemPulsaProductVH, position: Int) {
        holder.bind(mData[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemPulsaProductVH {
        // viewType is inflated directly as a layout id, so it must stay in step with
        // getItemViewType.
        val view =
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ItemPulsaProductVH(view, listener, pulsaType)
    }

    /**
     * Clears and refills the same list the caller passed to the constructor, so the caller sees
     * the change too, then redraws every row.
     */
    fun replaceAll(newData: List<ItemPulsaProduct>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    inner class ItemPulsaProductVH(
        val viewBind: View,
        val listener: PulsaProductListener? = null,
        val pulsaType: Int
    ) : RecyclerView.ViewHolder(viewBind) {

        fun bind(obj: ItemPulsaProduct, position: Int) {
            // The click listener is set again on each bind, so a recycled row reports the item it
            // now shows, not the one it showed first.
            viewBind.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener {
                listener?.itemClick(obj)
            }
            if (pulsaType == R.string.pulsa_package) {
                // Square card: half of the screen width minus the horizontal margins
                val newLayoutParams =
                    viewBind.findViewById<CardView>(R.id.card_container).layoutParams
                // For example, if getDeviceWidth returns 1080 and getPx(56) returns 168, the width
                // is round(912 / 2.0) = 456, and the height is then set to match.
                newLayoutParams.width =
                    round(
                        (getDeviceWidth(
                            viewBind.context as Activity
                        ) - getPx(56)) / 2.0
                    ).toInt()
                newLayoutParams.height = newLayoutParams.width
                viewBind.findViewById<CardView>(R.id.card_container).layoutParams =
                    newLayoutParams

                // The "#" placeholder in the x_thousand string is replaced with the item's nominal
                // text.
                viewBind.findViewById<TextView>(R.id.tv_nominal).text =
                    viewBind.context.getString(R.string.x_thousand).replace("#", obj.nominal)
                viewBind.findViewById<TextView>(R.id.tv_price).text =
                    convertToRupiah(obj.price, false)
            } else {
                viewBind.findViewById<TextView>(R.id.tv_name).text = obj.name
                viewBind.findViewById<TextView>(R.id.tv_detail).text = obj.descr
                viewBind.findViewById<TextView>(R.id.tv_price).text =
                    convertToRupiah(obj.price, false)
            }
        }
    }
}
