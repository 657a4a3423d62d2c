/*
 * Shows a two-tab screen of pulsa and data packages for the phone number taken from the activity's
 * shared view model. obtainVm copies that account id into the view model. It also observes
 * pulsaList and dataList, passing each list to its page together with the provider icon. A
 * formatError event closes the screen. setupViews attaches the pager to the tab layout, then uses
 * short delays to select the tab passed in the arguments and to start both loads.
 */
package id.weltarex.pay.mvvm.ppob.main.pulsa_data

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayoutMediator
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobMainGlobalVM
import id.weltarex.pay.util.TabAdapter
import id.weltarex.pay.util.loadImage
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.withArgs
import kotlinx.android.synthetic.main.pulsa_data_product_fm.*

class PulsaDataProductFm : BaseFragment<PulsaDataProductVM>() {

    lateinit var parentVM: PpobMainGlobalVM

    companion object {
        /**
         * chosenPos indexes pages, where 0 is pulsa and 1 is data; setupViews reads it back under
         * the same key.
         */
        fun newInstance(chosenPos: Int = 0) = PulsaDataProductFm().withArgs {
            putInt("args-chosen-pos", chosenPos)
        }
    }

    override fun obtainVm(): PulsaDataProductVM {
        return obtainViewModel(PulsaDataProductVM::class.java).also {
            // The host must be a PpobActivity, or these casts throw ClassCastException.
            parentVM = (requireActivity() as PpobActivity).obtainVm()
            it.phone = parentVM.accountId
            it.formatError.observe(viewLifecycleOwner) { activity?.onBackPressed() }
            it.pulsaList.observe(viewLifecycleOwner) { list ->
                if (list != null) {
                    // Index 0 and index 1 below must follow the order of pages.
                    pages[0].replaceData(list)
                    imgv_provider.loadImage(it.providerIcon)
                }
            }
            it.dataList.observe(viewLifecycleOwner) { list ->
                if (list != null) {
                    pages[1].replaceData(list)
                    imgv_provider.loadImage(it.providerIcon)
                }
            }
            it.isRequesting().observe(viewLifecycleOwner) { b -> b?.let { pb_page.visibility = if (b) View.VISIBLE else View.GONE } }
        }
    }

    override fun resLayout() = R.layout.pulsa_data_product_fm

    lateinit var tabAdapter: TabAdapter

    // This order must match pagesTitle, because TabLayoutMediator maps each position to its title
    // by index.
    val pages =
        listOf(
            ItemPulsaDataPageFm.newInstance(
                R.string.pulsa_package
            ), ItemPulsaDataPageFm.newInstance(
                R.string.data_package
            )
        )
    val pagesTitle = listOf(
        R.string.pulsa_package, R.string.data_package
    )

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title =
            getString(R.string.pulsa_data)
        (requireActivity() as PpobActivity).setupToolbarStyle(false)

        tabAdapter = TabAdapter(pages, this)

        edt_phone.setText(myVm.phone)
        vp_pulsa_data.offscreenPageLimit = 1
        vp_pulsa_data.adapter = tabAdapter
        TabLayoutMediator(
            tab_pulsa_data,
            vp_pulsa_data
        ) { tab, position ->
            tab.text = getString(pagesTitle[position])
        }.attach()

        // A missing argument falls back to tab 0. The tab is selected after 300 ms, and the loads
        // below run after 310 ms, so the selection is posted first.
        vp_pulsa_data.postDelayed({ vp_pulsa_data.currentItem = arguments?.getInt("args-chosen-pos", 0) ?: 0 }, 300)

        Handler(Looper.getMainLooper()).postDelayed(
            {
                myVm.loadPulsa()
                myVm.loadData()
            }, 310
        )
    }
}
