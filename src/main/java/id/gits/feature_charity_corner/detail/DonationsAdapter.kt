/*
 * Shows the view model's listDonasi in a RecyclerView using one row layout. Item count and bound
 * rows are read live from that list, so the rows shown follow whatever that list holds when the
 * adapter is notified.
 */
package id.gits.feature_charity_corner.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemHistoryDonasi
import id.gits.feature_charity_corner.R
import kotlinx.android.synthetic.main.item_donations.view.*

class DonationsAdapter (val vm: DetailCharityVM): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int {
        return vm.listDonasi.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemDonasiVH.
        val vh = holder as ItemDonasiVH
        vh.bind(vm.listDonasi[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_donations, parent, false)
        return ItemDonasiVH(view)
    }

    class ItemDonasiVH(val viewBind: View) : RecyclerView.ViewHolder(viewBind) {
        fun bind(obj: ItemHistoryDonasi) {
            with(viewBind) {
                // donatorImage may be an empty string when the donation had no avatar.
                imgv_donator.loadImage(obj.donatorImage)
                tv_donator.text = obj.donatorName
                tv_donation.text = obj.amount
                tv_date.text = obj.date
            }
        }
    }

}
