/*
 * Pages the view model's walkthroughPages, building each page's view on demand. The pager adds the
 * view to its container and removes it on destroy. There is no getItemPosition override, so pages
 * already built do not refresh on notify.
 */
package id.gits.gitsmvvmkotlin.main.walkthrough

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import id.gits.gitsmvvmkotlin.R

/** The walkthrough pages: a picture and its text. */
class WalkthroughAdapter(val vm: WalkthroughViewModel) : PagerAdapter() {

    override fun getCount(): Int = vm.walkthroughPages.size

    /**
     * instantiateItem returns the page view itself, so matching is by identity.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_walkthrough, container, false)
        view.findViewById<ImageView>(R.id.imgv_walkthrough).setImageResource(vm.walkthroughPages[position].image)
        view.findViewById<TextView>(R.id.tv_walkthrough).text = vm.walkthroughPages[position].content
        // The view must be added to the container here; the pager does not add it.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
