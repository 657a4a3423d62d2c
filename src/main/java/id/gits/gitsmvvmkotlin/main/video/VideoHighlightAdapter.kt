/*
 * Pages highlight images in a ViewPager, and a page click reports its position to the listener.
 * replaceData changes the list given at construction in place. Because getItemPosition always
 * answers POSITION_NONE, every notify rebuilds all pages.
 */
package id.gits.gitsmvvmkotlin.main.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.viewpager.widget.PagerAdapter

import id.ac.unpad.profolio.util.ext.loadImage
import id.gits.gitsmvvmkotlin.R

/** The highlight pager of the video tab. */
class VideoHighlightAdapter(val mData: ArrayList<ItemHighlight>, val listener: VideoHighlightListener) : PagerAdapter() {

    fun replaceData(newData: List<ItemHighlight>) {
        // mData is the very list passed to the constructor, so the caller's list is cleared and
        // refilled too.
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mData.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_video_highlight, container, false)
        view.findViewById<ImageView>(R.id.imgv_highlight).loadImage(mData[position].image, view.findViewById<ProgressBar>(R.id.pb_highlight))
        view.findViewById<View>(R.id.imgv_premium).visibility = if (mData[position].isVideoPremium) View.VISIBLE else View.INVISIBLE
        // Only the position is passed; after replaceData, it indexes the new content.
        view.setOnClickListener { listener.onclick(position) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Treating every page as gone makes notifyDataSetChanged destroy and re-create pages the pager
     * already holds, so they show the new data.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
