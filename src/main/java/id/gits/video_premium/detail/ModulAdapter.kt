/*
 * Shows a video's module sections in a RecyclerView. Each row shows the title, duration,
 * thumbnail, selection colours, download state and a lock overlay. The adapter owns the backing
 * list, and replaceData swaps its contents all at once. Every row uses one layout and reads the
 * purchase flag and repository from the view model at bind time. Taps on a row and on its download
 * button go out through SectionListener, identified by the row's position.
 */
package id.gits.video_premium.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.gone
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ModulSection
import id.gits.video_premium.R
import kotlinx.android.synthetic.main.item_video_modul.view.*

class ModulAdapter (val mData: ArrayList<ModulSection>, val vm:DetailVideoV2Vm, val listener: SectionListener ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    // Clears and refills the list passed to the constructor, so that same list object changes. It
    // then redraws every row.
    fun replaceData(newData: List<ModulSection>){
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemModulVH) {
            val data = mData[position]
            holder.bind(data,position, vm)
        }
    }

    // viewType carries the layout id returned by getItemViewType, so it is inflated directly.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return ItemModulVH(view,listener)
    }

    // Returns the same layout for every position, so there is only one view type.
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_video_modul
    }
    inner class ItemModulVH(val view: View,val listener: SectionListener):
        RecyclerView.ViewHolder(view) {
        fun bind(obj: ModulSection, position: Int, vm: DetailVideoV2Vm) {

            view.tv_duration.text = obj.duration
            view.tv_video_title.text = obj.title
            // Selected rows get white text on the primary colour. Other rows get black text on
            // white.
            view.tv_video_title.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    if (obj.selected) android.R.color.white else android.R.color.black
                )
            )
            view.rel_parent.setBackgroundColor(
                ContextCompat.getColor(
                    view.context,
                    if (obj.selected) id.gits.imsakiyah.R.color.colorPrimary else android.R.color.white
                )
            )

            // Only the position is meaningful here. The id 0 and the empty url are fixed.
            view.rel_parent.setOnClickListener{
                listener.onItemClick(0, "", position)
            }

            val imgView = view.imgv_thumbnail
            imgView.loadImage(obj.thumbnail)
            // Starts a download only when the video is purchased, not yet downloaded, and
            // isOnline() returns 1. Otherwise the tap does nothing.
            view.frame_action.setOnClickListener{
                if(vm.purchased) {
                    if (!obj.downloaded) {
                        if (vm.dataRepository.isOnline()==1) {
                            listener.onDownloadItem(
                                position,
                                obj.downloadUrl,
                                obj.title
                            )
                        }
                    }
                }
            }

            //Action
            view.imgv_download.visibility = if(vm.purchased && !obj.downloading) View.VISIBLE else View.INVISIBLE
            view.pb_retrieve.visibility = if(obj.retrieving) View.VISIBLE else View.INVISIBLE
            // The spinner is tinted white on a selected row and primary elsewhere, so it contrasts
            // with the row background.
            DrawableCompat.setTint(view.pb_retrieve.indeterminateDrawable, ContextCompat.getColor(view.context, if(obj.selected) id.gits.imsakiyah.R.color.mainWhite else id.gits.imsakiyah.R.color.colorPrimary))


            view.pb_progress.background = ContextCompat.getDrawable(view.context, if (obj.selected) R.drawable.shape_progress_circle_active else R.drawable.shape_progress_circle)
            // The ring shows only while downloading. requestLayout runs before setProgress applies
            // the new value.
            view.pb_progress.visibility = if (obj.downloading) View.VISIBLE else View.INVISIBLE
            view.pb_progress.requestLayout()
            view.pb_progress.setProgress(obj.progress)

            // The icon depends on two flags, selected and downloaded. For example, a selected row
            // that is not yet downloaded gets ic_new_download_active.
            view.imgv_download.setImageResource(
                if (obj.selected) {
                    if (obj.downloaded) {
                        R.drawable.ic_downloaded_active
                    } else {
                        R.drawable.ic_new_download_active
                    }
                } else {
                    if (obj.downloaded) {
                        R.drawable.ic_downloaded
                    } else {
                        R.drawable.ic_new_download
                    }
                }
            )

            // Once purchased, every row is unlocked. Before that, only free items hide the dark
            // layer and the lock.
            if (vm.purchased) {
                view.imgv_dark_layer.gone()
                view.imgv_lock.gone()
            } else {
                view.imgv_dark_layer.visibility =
                    if (obj.isFree) View.GONE else View.VISIBLE
                view.imgv_lock.visibility = if (obj.isFree) View.GONE else View.VISIBLE
            }
        }
    }

    // Tapping container2 calls ujiFatihah. The assess container is shown only when topicId is not
    // "0", and tapping it calls doAssess.
    inner class ItemKlinikVH(val itemLayout: View, val listener:SectionListener) : RecyclerView.ViewHolder(itemLayout) {
        fun bind(vm: DetailVideoV2Vm) {
            itemLayout.findViewById<RelativeLayout>(R.id.rel_container2).setOnClickListener {
                listener.ujiFatihah()
            }
            itemLayout.findViewById<RelativeLayout>(R.id.rel_container_assess).visibility = if(vm.topicId != "0") View.VISIBLE else View.GONE
            itemLayout.findViewById<RelativeLayout>(R.id.rel_container_assess).setOnClickListener {
                listener.doAssess()
            }
        }
    }

    // Callbacks the screen implements to receive row, download and assessment actions.
    interface SectionListener {
        fun ujiFatihah()
        fun doAssess()
        fun onDownloadItem(pos: Int, downloadUrl: String, title: String?)
        fun onItemClick(id: Int, url: String, pos:Int)
    }
}
