/*
 * Shows each entry of the view model's vpItems list as one pager page, inflating a bound item view
 * and loading its image with a progress bar. A tap on a page hands its news id, title and event id
 * to the view model's eventMoveToNewsDetail, for whatever observes that value to act on.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ObservableArrayList
import androidx.viewpager.widget.PagerAdapter

import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.ItemVpHome
import id.gits.gitsmvvmkotlin.databinding.ItemVpHomeBinding

class VpHomeAdapter(val vm: HomeViewModel) : PagerAdapter() {
    val mData: ObservableArrayList<ItemVpHome>

    init {
        mData = vm.vpItems
    }

    override fun getCount(): Int {
        return mData!!.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ItemVpHomeBinding.inflate(LayoutInflater.from(container.context), container, false)

        binding.item = mData!![position]
        binding.imgVp.loadImage(mData[position]!!.image, binding.progbarVp)
        binding.listener = object : NewsListAdapter.ItemNewsListener {
            override fun onItemClick(newsId: Int, pos: Int) {
                // Title and event id are read at the position captured when this page was built;
                // the callback's pos is not used.
                vm.eventMoveToNewsDetail.value = arrayOf(newsId, mData[position].title, mData[position].eventId)
            }

        }
        container.addView(binding.root)
        return binding.root
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes the pager drop and re-create every page whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE
    }
}
