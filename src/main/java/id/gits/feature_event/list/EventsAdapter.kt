/*
 * Shows the event list in a RecyclerView, reading rows from the list that
 * ListEventViewModel.getEvents returned when the adapter was built. Each row's view holder sizes
 * the banner to a 16:9 box from the screen width and fills title, date and status views. A tap on
 * a row's join button goes through EventsListener to the adapter's listener, which writes the
 * event id into the view model's getItemOnClick value for the fragment to act on.
 */
package id.gits.feature_event.list

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemEvent
import id.co.lorridex.gitsutils.extensions.getPx
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.gits.feature_event.R

class EventsAdapter(val vm: ListEventViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once at construction, so the fragment's notify calls only match getItemCount if new
     * events land in this same list object.
     */
    var mData : ArrayList<ItemEvent> = vm.getEvents()
    val listener: EventsListener = object :
        EventsListener {
        override fun onItemClick(id: Int) {
            // Publishing the id here is the only link from a row tap back to the fragment, which
            // observes this value.
            vm.getItemOnClick().value = id
        }
    }

    override fun getItemCount(): Int = mData.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemAllVideoVH.
        val vh = holder as ItemAllVideoVH
        val obj = mData[position]
        vh.bind(obj, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewLayout = LayoutInflater.from(parent.context).inflate(R.layout.item_events, parent, false)
        return ItemAllVideoVH(viewLayout, listener)
    }

    class ItemAllVideoVH(val viewLayout: View, val listener: EventsListener) : RecyclerView.ViewHolder(viewLayout) {
        fun bind(obj: ItemEvent, pos: Int) {
            val lp = viewLayout.findViewById<ImageView>(R.id.imgv_banner).layoutParams
            // The inflated view's context must be an Activity, or this cast throws.
            lp.height = (viewLayout.context as Activity).getScreenWidth() - (16.getPx() * 2)
            val ratioWidth = 16
            val ratioHeight = 9
            // Integer math: if the width minus padding is 984 px, the height becomes 984 * 9 / 16
            // = 553 px.
            lp.height = lp.height * ratioHeight / ratioWidth
            viewLayout.findViewById<ImageView>(R.id.imgv_banner).layoutParams = lp

            viewLayout.findViewById<ImageView>(R.id.imgv_banner).loadImage(obj.banner)
            viewLayout.findViewById<TextView>(R.id.tv_title).text = obj.title
            viewLayout.findViewById<TextView>(R.id.tv_date).text = obj.date
            // Only the first row shows the top label.
            viewLayout.findViewById<TextView>(R.id.tv_top).isVisible = pos == 0
            // isInvisible hides the button but keeps its space, unlike the isVisible toggle above,
            // which removes the view.
            viewLayout.findViewById<Button>(R.id.btn_online).isInvisible = !obj.isOnline
            // The listener is replaced on every bind, so a recycled row reports the id of the
            // event it currently shows.
            viewLayout.findViewById<Button>(R.id.btn_join).setOnClickListener {
                listener.onItemClick(obj.id)
            }
        }
    }


    interface EventsListener {
        fun onItemClick(id: Int)
    }
}
