package id.gits.quran

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The rows of a list: number, text and the line below it; a tap on a row hands its number to [onClick]. */
class QuranAdapter(val rows: List<Array<String>>, val onClick: ((Int) -> Unit)?) : RecyclerView.Adapter<QuranAdapter.ItemQuranVH>() {

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemQuranVH =
        ItemQuranVH(LayoutInflater.from(parent.context).inflate(R.layout.item_quran, parent, false))

    override fun onBindViewHolder(holder: ItemQuranVH, position: Int) {
        holder.bind(rows[position])
    }

    inner class ItemQuranVH(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(row: Array<String>) {
            // A row needs at least three entries (number, text, the line below), or bind throws.
            view.findViewById<TextView>(R.id.tv_number).text = row[0]
            view.findViewById<TextView>(R.id.tv_text).text = row[1]
            view.findViewById<TextView>(R.id.tv_translation).text = row[2]
            // row[0] must parse as an Int, or toInt throws NumberFormatException. With a null
            // onClick, a tap does nothing.
            view.setOnClickListener { onClick?.invoke(row[0].toInt()) }
        }
    }
}
