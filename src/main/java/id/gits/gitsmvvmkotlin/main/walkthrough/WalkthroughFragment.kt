/*
 * Shows the walkthrough pages in a ViewPager with a row of dot indicators, and two buttons that
 * open the auth activity by its class name. The view model is obtained and started in
 * onCreateView, before the layout exists. Its notifyViews observer then refreshes the adapter and
 * rebuilds the indicators. Each page change first sets every dot to inactive and then marks the
 * selected dot active.
 */
package id.gits.gitsmvvmkotlin.main.walkthrough

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.setupViewPagerIndicator
import id.gits.gitsmvvmkotlin.R
import kotlinx.android.synthetic.main.walkthrough_fragment.*

class WalkthroughFragment : Fragment(), WalkthroughUserActionListener {

    companion object {
        fun newInstance(): WalkthroughFragment {
            return WalkthroughFragment()
        }
    }

    private lateinit var viewModel: WalkthroughViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        obtainVm()
        return inflater.inflate(R.layout.walkthrough_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    // btn_masuk passes true and btn_daftar passes false, and the flag travels to the auth activity
    // as the "is-login-first" extra.
    override fun auth(isLogin: Boolean) {
        navigatorImplicit(requireActivity(), "id.gits.auth.AuthActivity") {
            putExtra("is-login-first", isLogin)
        }
    }

    private fun setupViews() {
        btn_masuk.setOnClickListener {
            auth(true)
        }

        btn_daftar.setOnClickListener {
            auth(false)
        }

        // The adapter is given the view model itself, so the pages it shows come from
        // walkthroughPages.
        viewpager_walkthrough.adapter = WalkthroughAdapter(viewModel)
        viewpager_walkthrough.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The check skips the update until setupViewPagerIndicator has added the dots.
                if (lin_vp_indicator.childCount > 0) {
                    // The loop runs over the page count, not the child count. getChildAt returns
                    // null for a missing child, so ?.apply skips it.
                    for (i in 0..viewModel.walkthroughPages.lastIndex) {
                        lin_vp_indicator.getChildAt(i)?.apply {
                            (this as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.walkthrough_inactive_indicator))
                        }
                    }

                    lin_vp_indicator.getChildAt(position)?.apply {
                        (this as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.walkthrough_active_indicator))
                    }
                }
            }
        })
    }

    private fun obtainVm() {
        viewModel = ViewModelProviders.of(this).get(WalkthroughViewModel::class.java).apply {
            // LiveData passes the event to the observer only while the owner is started, which is
            // after the views in this observer are in place.
            notifyViews.observe(viewLifecycleOwner, Observer<Void> {
                viewpager_walkthrough.adapter?.notifyDataSetChanged()
                // One dot is built per page, with page 0 active. The count falls back to 1 when
                // there is no adapter.
                lin_vp_indicator.setupViewPagerIndicator(viewpager_walkthrough.adapter?.count
                        ?: 1, 0, R.drawable.walkthrough_active_indicator, R.drawable.walkthrough_inactive_indicator)
            })
            startWork()
        }
    }
}
