/*
 * Shows vm.listEvents as banner cards. A tap sends that event's id to vm.itemEventClick. The list
 * is captured when the adapter is built, and rows change only when the owner calls a notify
 * method.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemEvent
import id.gits.gitsmvvmkotlin.R

import kotlinx.android.synthetic.main.item_home_event.view.*

/** The events row of the home tab. */
class EventsAdapter(val vm: HomeViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val mData: ArrayList<ItemEvent> = vm.listEvents

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemEventVH(LayoutInflater.from(parent.context).inflate(R.layout.item_home_event, parent, false), vm)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemEventVH).bind(mData[position])
    }

    class ItemEventVH(val itemLayout: View, val vm: HomeViewModel) : RecyclerView.ViewHolder(itemLayout) {
        fun bind(obj: ItemEvent) {
            // The progress bar pb_event is passed to loadImage along with the banner.
            itemLayout.imgv_event.loadImage(obj.banner, itemLayout.pb_event)
            itemLayout.tv_event_name.text = obj.title
            itemLayout.tv_event_time.text = obj.date
            // The online badge is shown only for online events, and is gone otherwise so it takes
            // no space.
            itemLayout.tv_event_online.visibility = if (obj.isOnline) View.VISIBLE else View.GONE
            // Rebound on every bind, so a recycled row sends its current event's id.
            itemLayout.lin_container.setOnClickListener {
                vm.itemEventClick.value = obj.id
            }
        }
    }
}
