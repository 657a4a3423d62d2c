/*
 * Shows the view model's charityList as fixed-width cards. A click on a card publishes that
 * charity's id through vm.itemCharityClick. The adapter holds no notify logic, so changes to the
 * list appear only when its owner notifies the adapter.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView

import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemCharity
import id.co.lorridex.gitsutils.extensions.getPx
import id.gits.gitsmvvmkotlin.R

import kotlinx.android.synthetic.main.item_charity_grid.view.*

/** The charity row of the home tab: the charity grid's item, 156dp wide. */
class CharityAdapter(val vm: HomeViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Read once, when the adapter is created.
    val mData: ObservableArrayList<ItemCharity> = vm.charityList

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_charity_grid, parent, false)
        // Width is fixed rather than taken from the parent, so cards line up in a horizontal row.
        view.layoutParams = view.layoutParams.apply { width = getPx(156) }
        // The image height is 10/13 of the card width minus getPx(16), computed as a float and
        // then truncated. For example, with values of 156 and 16: (156 − 16) × 10 / 13 = 107.69,
        // which becomes 107.
        view.imgv_picture.layoutParams = view.imgv_picture.layoutParams.apply { height = ((getPx(156) - getPx(16)) * 10 / 13f).toInt() }
        return ItemCharityVH(view, vm)
    }

    // The cast holds because onCreateViewHolder only ever creates ItemCharityVH.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemCharityVH).bind(mData[position])
    }

    class ItemCharityVH(val itemLayout: View, val vm: HomeViewModel) : RecyclerView.ViewHolder(itemLayout) {
        fun bind(obj: ItemCharity) {
            itemLayout.imgv_picture.loadImage(obj.picture)
            itemLayout.tv_title.text = obj.name
            itemLayout.tv_ket.text = obj.ket
            itemLayout.tv_percentage.text = obj.progressString
            itemLayout.pb_charity.progress = obj.progress
            itemLayout.tv_progress_money.text = obj.total
            // The listener is set on every bind, so a recycled view reports the id of the item it
            // now shows.
            itemLayout.lin_container.setOnClickListener {
                vm.itemCharityClick.value = obj.id
            }
        }
    }
}
