/*
 * Renders the prayer schedule list. Each row shows a JadwalModel's title, its time moved from the
 * location's UTC offset into the device time zone, and an icon for its reminder type. A tap on a
 * row's config area hands that model to the JadwalListener. The view model only supplies the
 * offset.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.extensions.convertDateTolocalTimezone
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.jalsano.feature_jadwal.R
import kotlinx.android.synthetic.main.item_jadwal_solat.view.*

class JadwalAdapter(
        val mData: ArrayList<JadwalModel>,
        val listener: JadwalListener,
        val vm: JadwalViewModel
) : RecyclerView.Adapter<JadwalAdapter.ItemJadwalVH>() {

    // Swaps the contents of the very list passed to the constructor in place and redraws every
    // row, since no per-item change is tracked.
    fun replaceData(newData: List<JadwalModel>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ItemJadwalVH, position: Int) {
        val obj = mData[position]
        holder.bind(obj, position, vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemJadwalVH {
        val views =
                LayoutInflater.from(parent.context).inflate(R.layout.item_jadwal_solat, parent, false)
        return ItemJadwalVH(views, listener)
    }

    inner class ItemJadwalVH(val views: View, val listener: JadwalListener) : RecyclerView.ViewHolder(views) {

        fun bind(obj: JadwalModel, position: Int, vm: JadwalViewModel) {
            views.run {
                tv_title.text = obj.title

                // Builds a string such as "<date> 04:30 +07:00". The offset comes from the
                // repository's current location and falls back to +07:00 when either the location
                // or its gmt is null.
                val gmt = "${obj.date} ${obj.time} ${vm.dataRepository.currentLocation?.gmt ?: "+07:00"}"
                // One pattern both parses this string and feeds the reformatting below. The XXX
                // offset pattern is used only from Android N up, and Z below that.
                val format = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm XXX" else "yyyy-MM-dd HH:mm Z"
                val dateView = convertDateTolocalTimezone(gmt, format)
                tv_time.text = dateFormatFromTimeString(
                        dateView, format, "hh:mm aa", false
                )

                fm_config.setOnClickListener {
                    listener.editConfig(obj)
                }

                // Type 1 shows vibrate and type 2 shows sound on. Type 0 and any other value fall
                // back to the grey sound-off icon.
                imgv_reminder_type.setImageResource(
                        when (obj.reminderType) {
                            0 -> R.drawable.ic_sound_off_grey
                            1 -> R.drawable.ic_vibrate_grey
                            2 -> R.drawable.ic_sound_on
                            else -> R.drawable.ic_sound_off_grey
                        }
                )
            }
        }

    }

}
