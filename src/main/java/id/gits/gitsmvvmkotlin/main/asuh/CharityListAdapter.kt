/*
 * Shows the view model's charity items as RecyclerView rows, reading the view model's own list
 * object rather than a copy. Each created row sizes its picture once after first layout. Each
 * bound row sends taps as an item id into the view model's moveToDetail event.
 */
package id.gits.gitsmvvmkotlin.main.asuh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemCharity
import id.co.lorridex.gitsutils.extensions.getPx
import id.gits.gitsmvvmkotlin.R
import kotlinx.android.synthetic.main.item_charity_grid.view.*

class CharityListAdapter(val vm:CharityViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Same object as vm.charityList, so clears made by the view model show here once the adapter
    // is notified.
    var mData = vm.charityList
    val listener = object : ItemCharityListener{
        override fun onItemClick(id: Int) {
            vm.moveToDetail.value = id
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is ItemCharityVH -> holder.bind(mData[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_charity_grid, parent, false)
        // Container width is zero until laid out, so the picture height is set on the first global
        // layout. For example, a 360px container with 16dp equal to 32px gives (328*10/13) =
        // 252px.
        view.lin_container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Picture height follows a 13:10 ratio of the container width minus 16dp
                val params = LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ((view.lin_container.width - getPx(16))*10/13f).toInt())
                view.imgv_picture.layoutParams = params
                // Removing the listener keeps this to one run per created row.
                view.lin_container.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        return ItemCharityVH(view, listener)
    }

    // Each position is its own view type, so RecyclerView reuses a holder only for the same
    // position.
    override fun getItemViewType(position: Int): Int {
        return position
    }


    class ItemCharityVH(val itemLayout: View, val listener: ItemCharityListener) : RecyclerView.ViewHolder(itemLayout) {
        fun bind(obj: ItemCharity) {
            val img = itemLayout.imgv_picture
            img.loadImage(obj.picture)
            itemLayout.tv_title.text = obj.name
            itemLayout.tv_ket.text = "Sisa waktu ${obj.daysLeft} hari"
            itemLayout.tv_percentage.text = obj.progressString
            itemLayout.pb_charity.progress = obj.progress
            itemLayout.tv_progress_money.text = obj.total
            // The click listener is replaced on every bind, so a tap reports the id of the item
            // currently bound.
            itemLayout.lin_container.setOnClickListener {
                listener.onItemClick(obj.id)
            }
        }
    }

    class ItemCharityHeaderVH(val view: View) :RecyclerView.ViewHolder(view){
        fun bind(position: Int) {
            // Only position 0 keeps the layout's header text; every other position blanks it.
            if (position!=0){
                view.findViewById<TextView>(R.id.tv_header).text = ""
            }
        }

    }

    interface ItemCharityListener {
        fun onItemClick(id: Int)
    }
}
