/*
 * Feeds the feature options of a bottom sheet from FeatureOptionSheetVM's feature list. Each row
 * shows an ItemFeature's name and icon. A tap on a row sends its position to one shared listener,
 * which looks the item up and posts it to the view model's itemOnClick for the sheet fragment to
 * observe.
 */
package id.gits.feature_event.list.sheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemFeature
import id.gits.feature_event.R

class FeatureAdapter(val vm: FeatureOptionSheetVM) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the reference read from vm.features when the adapter is built, so if vm.features is
     * later reassigned, this adapter keeps the old list.
     */
    var mData = vm.features

    interface FeatureOptionListener {
        fun onItemClick(pos: Int)
    }

    /**
     * One listener serves every holder and resolves the position against mData at click time.
     */
    val listener = object : FeatureOptionListener {
        override fun onItemClick(pos: Int) {
            vm.itemOnClick.value = mData[pos]
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder creates only ItemFeatureVH.
        val vh = holder as ItemFeatureVH

        val obj = mData[position]

        vh.bind(obj, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feature_option, parent, false)

        return ItemFeatureVH(
            view,
            listener
        )
    }

    class ItemFeatureVH(
        val view: View,
        val listener: FeatureOptionListener
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The click lambda captures pos at bind time. Each rebind replaces it, so the position
         * stays current after notifyDataSetChanged.
         */
        fun bind(obj: ItemFeature, pos: Int) {
            view.findViewById<TextView>(R.id.tv_feature).text = obj.name
            view.findViewById<ImageView>(R.id.imgv_feature).loadImage(obj.featureIcon)
            view.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener {
                listener.onItemClick(pos)
            }
        }
    }
}
