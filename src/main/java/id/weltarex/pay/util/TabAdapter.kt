/*
 * ViewPager2 adapter that serves a fixed list of ready-made fragments, hosted by the given parent
 * fragment, with one page for each list entry.
 */
package id.weltarex.pay.util

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabAdapter(pages: List<Fragment>, fragmentHost: Fragment) :
    FragmentStateAdapter(fragmentHost) {

    val pages: List<Fragment> = pages

    /**
     * The position indexes the list directly, so it must lie in 0 until pages.size.
     */
    override fun createFragment(position: Int): Fragment {
        return pages[position]
    }

    override fun getItemCount(): Int {
        return pages.size
    }
}
