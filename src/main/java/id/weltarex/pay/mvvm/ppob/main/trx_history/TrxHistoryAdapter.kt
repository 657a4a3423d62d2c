/*
 * A RecyclerView adapter that shows transaction history entries from a mutable list it is given,
 * which paginationData either replaces or appends to. The inner view holder binds each row: it
 * maps the entry's status string to a label and a colour, picks the action button text from
 * product type and status, and forwards row and button taps to the optional listener. The list is
 * the caller's own instance, so any change made to it outside the adapter needs a matching notify
 * call.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import id.weltarex.pay.R
import id.weltarex.pay.listener.TrxHistoryListener
import id.weltarex.pay.util.convertToRupiah

import kotlinx.android.synthetic.main.item_trx_history.view.*

class TrxHistoryAdapter(
    val mData: ArrayList<ItemTrxHistory>,
    val listener: TrxHistoryListener? = null
) : RecyclerView.Adapter<TrxHistoryAdapter.ItemTrxHistoryVH>() {

    // When needToClear is true, every row is replaced and redrawn; otherwise new rows are appended
    // and only that range is announced. For example, 10 shown rows plus 5 new ones give an insert
    // of 5 at position 10.
    fun paginationData(newData: List<ItemTrxHistory>, needToClear: Boolean) {
        if (needToClear) {
            mData.clear()
            mData.addAll(newData)
            notifyDataSetChanged()
        } else {
            // The count is read before adding, because itemCount reads mData.size and would
            // include the new rows afterward.
            val firstPosition = itemCount
            mData.addAll(newData)
            notifyItemRangeInserted(firstPosition, newData.size)
        }
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ItemTrxHistoryVH, position: Int) =
        holder.bind(mData[position], position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemTrxHistoryVH =
        ItemTrxHistoryVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_trx_history,
                parent,
                false
            ),
            listener
        )

    inner class ItemTrxHistoryVH(
        val viewBind: View, val listener: TrxHistoryListener? = null
    ) :
        RecyclerView.ViewHolder(viewBind) {

        fun bind(obj: ItemTrxHistory, position: Int) {
            // The listener is reset on every bind so that a recycled row reports the entry it now
            // shows.
            viewBind.lin_container.setOnClickListener { listener?.itemClicked(obj) }

            viewBind.tv_product_name.text = obj.prodName
            viewBind.tv_phone.text = obj.prodDesc
            viewBind.tv_price.text =
                if (obj.price > 0) obj.price.convertToRupiah(false) else "GRATIS"
            viewBind.tv_date.text = obj.date
            // Any status not listed here, including unknown ones, gets the expired label.
            viewBind.tv_status.text = when (obj.status) {
                "success" -> "Berhasil"
                "failed" -> "Gagal"
                "pending" -> "Tertunda"
                "canceled" -> "Dibatalkan"
                "processing" -> "Sedang Diproses"
                else -> "Kadaluarsa"
            }
            // Pending and processing share one colour, and every other status gets the other.
            viewBind.tv_status.setTextColor(
                ContextCompat.getColor(
                    viewBind.context,
                    when (obj.status) {
                        "pending", "processing" -> R.color.colorF2994A
                        else -> R.color.color4D4D4D
                    }
                )
            )

            viewBind.btn_submit.text = viewBind.context.getString(
                when (obj.productType) {
                    "topup" -> {
                        // For top-ups the button text depends on the status, while every other
                        // product type shows the repurchase text.
                        when (obj.status) {
                            "pending" -> R.string.lib_continue_payment
                            "processing" -> R.string.lib_help_chat
                            else -> R.string.retopup
                        }
                    }
                    else -> R.string.lib_repurchase
                }
            )
            viewBind.btn_submit.setOnClickListener { listener?.btnClicked(obj) }
            // Top-up buttons stay enabled in every status, and other products' buttons are enabled
            // only on success.
            viewBind.btn_submit.isEnabled = when (obj.productType) {
                "topup" -> true
                else -> obj.status == "success"
            }
        }
    }
}
