/*
 * Adapter that lists the donation history held in the view model's listDonasi, using one view type
 * and one ItemDonasiVH per entry. The item count and each bound item are read from vm.listDonasi
 * on every call. For that reason, the list has to be updated before the adapter is notified. Each
 * bind sets the binding's item and loads the donator's image.
 */
package id.gits.asuh_hafiz.detail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemHistoryDonasi
import id.gits.asuh_hafiz.databinding.ItemHistoryDonasiBinding

class ListDonasiAdapter(
    val vm: DetailAsuhHafizViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return vm.listDonasi.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as ItemDonasiVH).bind(vm.listDonasi[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ItemDonasiVH(
            ItemHistoryDonasiBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    class ItemDonasiVH(val viewBind: ItemHistoryDonasiBinding) :
        RecyclerView.ViewHolder(viewBind.root) {

        fun bind(obj: ItemHistoryDonasi) {
            viewBind.setItem(obj)

            // The image is loaded separately from the data binding. An empty donatorImage, as
            // produced for a missing avatar, is passed to loadImage unchanged.
            viewBind.imgvDonator.loadImage(obj.donatorImage)
        }
    }
}
