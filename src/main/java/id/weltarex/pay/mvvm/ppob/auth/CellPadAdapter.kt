/*
 * Renders a PIN keypad grid of CellPad items and forwards taps to a PinPadListener. The view type
 * returned for positions 9 and 11 is the special-pad layout id, and for every other position it is
 * the digit layout id, so onCreateViewHolder inflates it directly. Each bind sets the icon and
 * label and wires taps: the digit image sends the cell's text to onPadClick, and the special image
 * sends its position to onErase.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.weltarex.pay.R
import id.weltarex.pay.listener.PinPadListener

class CellPadAdapter(
  val mData: ArrayList<CellPad>,
  val listener: PinPadListener
) : RecyclerView.Adapter<CellPadAdapter.CellPadVH>() {

  /**
   * Clears and refills the same list object the caller passed in, then redraws every row.
   */
  fun replaceAll(newData: List<CellPad>) {
    mData.clear()
    mData.addAll(newData)
    notifyDataSetChanged()
  }

  override fun getItemCount() = mData.size

  override fun onBindViewHolder(holder: CellPadVH, position: Int) = holder.bind(mData[position], position)

  override fun getItemViewType(position: Int) = when (position) {
    9, 11 -> R.layout.item_cell_special_pad
    else -> R.layout.item_cell_pad
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellPadVH {
    val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
    return CellPadVH(view, listener)
  }

  inner class CellPadVH(val viewBind: View,
                        val listener: PinPadListener
  ) : RecyclerView.ViewHolder(viewBind) {

    fun bind(obj: CellPad, position: Int) {
      val digitImage = viewBind.findViewById<ImageView>(R.id.imgv_pad)
      val eraseImage = viewBind.findViewById<ImageView>(R.id.imgv_special_pad)

      // The safe calls let one bind serve both layouts, skipping whichever image view the layout
      // lacks.
      eraseImage?.setImageDrawable(ContextCompat.getDrawable(viewBind.context, obj.iconRes))
      digitImage?.setImageDrawable(ContextCompat.getDrawable(viewBind.context, obj.iconRes))
      // Empty text takes a label by position: 9 shows "Hapus Semua" and any other position shows
      // "Hapus".
      viewBind.findViewById<TextView>(R.id.tv_pad).text = obj.textValue.ifEmpty { if (position == 9) "Hapus Semua" else "Hapus" }

      digitImage?.setOnClickListener { listener.onPadClick(obj.textValue) }
      // Passing the position lets the listener tell cell 9 from cell 11.
      eraseImage?.setOnClickListener { listener.onErase(position) }
    }

  }
}
