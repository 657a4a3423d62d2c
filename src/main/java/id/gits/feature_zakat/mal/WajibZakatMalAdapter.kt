/*
 * Shows one name input row per entry of the zakat mal ViewModel's fields list and wires each row
 * back into that entry. mData is the same list object as vm.fields, so the row count follows that
 * list once the adapter is notified. On bind, the entry gets references to the row's text field
 * and warning text, which the ViewModel side reads later.
 */
package id.gits.feature_zakat.mal

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.co.lorridex.gitsutils.data.model.WajibZakat
import id.gits.feature_zakat.R
import kotlinx.android.synthetic.main.item_wajib_zakat.view.*

class WajibZakatMalAdapter(val vm: ZakatMalViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val mData = vm.fields

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ItemFieldVH
        val item = mData[position]
        vh.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_wajib_zakat, parent, false)
        return ItemFieldVH(view)
    }

    class ItemFieldVH(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(obj: WajibZakat, pos: Int) {
            obj.field = view.edt_fname
            obj.tvWarn = view.tv_warn
            // Lets only letters and spaces through
            val mFilter = InputFilter { source, start, end, dest, dstart, dend ->
                val sb = StringBuilder()
                for (i in start until end) {
                    val c = source[i]
                    if (Character.isLetter(c) || Character.isSpaceChar(c)) {
                        sb.append(c)
                    }
                }
                // Returning null keeps the typed text as is. Otherwise the stripped text replaces
                // it, so typing "Ab1" gives "Ab" because 2 differs from 3.
                if (sb.length == end - start) null else sb.toString()
            }

            view.edt_fname.hint =
                view.context.getString(R.string.nama_wajib_zakat).replace("#", "${pos + 1}")
            // Assigning a new array replaces any filters set earlier on this field.
            view.edt_fname.filters = arrayOf(mFilter)
        }

    }
}
