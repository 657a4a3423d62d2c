/*
 * Page-change listener that keeps the banner ViewPager's indicator dots in step with the selected
 * page. On each selection it resets the indicator children to the inactive drawable, then sets
 * only the child at the selected position to the active one. The scroll callbacks do nothing.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.databinding.HomeFragmentBinding

class HomeFragmentSetupViewsClosure1x12 internal constructor(
    private val binding: HomeFragmentBinding,
    private val fragment: HomeFragment
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        val pageIndicatorLayout = binding.layoutBannerSection.linVpIndicator
        val childCount = pageIndicatorLayout.childCount
        if (childCount > 0) {
            // The loop bound comes from the view model's vpItems, not from the layout's child
            // count. getChildAt returns null for a missing index, so with three items and two
            // dots, index 2 is skipped. Each child found is cast to ImageView.
            for (i in 0..fragment.viewModel.vpItems.lastIndex) {
                if (pageIndicatorLayout.getChildAt(i) != null) {
                    val imageView = pageIndicatorLayout.getChildAt(i) as ImageView
                    imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            imageView.context,
                            R.drawable.custom_inactive_vp_indicator
                        )
                    )
                }
            }

            // A selected position with no indicator child gets null here, so after the reset no
            // dot is marked active.
            if (pageIndicatorLayout.getChildAt(position) != null) {
                val imageView = pageIndicatorLayout.getChildAt(position) as ImageView
                imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        imageView.context,
                        R.drawable.custom_active_vp_indicator
                    )
                )
            }
        }
    }
}
