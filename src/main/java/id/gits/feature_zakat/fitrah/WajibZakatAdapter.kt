/*
 * Shows one row per WajibZakat entry from the view model's fields list, each row holding a name
 * input. Binding hands the row's EditText and warning TextView to that entry, so code holding the
 * entries can reach the views later. Each input gets a numbered hint and a filter that keeps only
 * letters and spaces.
 */
package id.gits.feature_zakat.fitrah

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import id.co.lorridex.gitsutils.data.model.WajibZakat
import id.gits.feature_zakat.R
import kotlinx.android.synthetic.main.item_wajib_zakat.view.*

class WajibZakatAdapter(val vm: ZakatFitrahViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Refers to the view model's own list, so the item count and the bound entries follow that
    // list.
    val mData = vm.fields

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ItemFieldVH
        vh.bind(mData[position], position, position == vm.fields.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_wajib_zakat, parent, false)
        return ItemFieldVH(view)
    }

    class ItemFieldVH(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(obj: WajibZakat, pos: Int, isLast: Boolean) {
            // Stores the view references on the entry, replacing any set by an earlier bind.
            obj.field = view.edt_fname
            obj.tvWarn = view.tv_warn
            val filter =
                InputFilter { source, start, end, dest, dstart, dend -> // Only keep characters that are letters or spaces
                    val builder = StringBuilder()
                    for (i in start until end) {
                        val c = source[i]
                        if (Character.isLetter(c) || Character.isSpaceChar(c)) {
                            builder.append(c)
                        }
                    }

                    // If all characters are valid, return null, otherwise only return the filtered characters
                    var allCharactersValid = builder.length == end - start
                    // Typing "ab1" leaves "ab", length 2 against 3, so "ab" is returned; typing
                    // "ab" returns null, which keeps the input unchanged.
                    if (allCharactersValid) {
                        return@InputFilter null
                    } else {
                        return@InputFilter builder.toString()
                    }
                }
            view.run {
                // "#" becomes the 1-based row number, so position 0 shows 1.
                edt_fname.hint = context.getString(R.string.nama_wajib_zakat).replace("#", (pos + 1).toString())
                edt_fname.filters = arrayOf(filter)
            }
        }
    }
}
