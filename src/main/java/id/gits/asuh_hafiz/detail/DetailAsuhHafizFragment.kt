/*
 * Shows one hafiz's detail screen by wiring the LiveData streams of DetailAsuhHafizViewModel to a
 * data-bound layout, two RecyclerViews and a share loader dialog. onCreateView gets the view
 * model, reads the hafiz id from the host activity's intent, registers every observer and only
 * then calls start(), so the first results reach observers that already exist. onViewCreated
 * builds the adapters and a scroll listener that pages donators in through loadDonator(). Tapping
 * donate logs an analytics event and, while the target is not reached, opens a payment page in
 * another activity. Returning from that activity calls start() again to refresh the screen.
 */
package id.gits.asuh_hafiz.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.shareToOthers
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteService
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.mvvm.loader.LoaderDialogFm
import id.gits.asuh_hafiz.AsuhHafizActivity
import id.gits.asuh_hafiz.R
import id.gits.asuh_hafiz.databinding.DetailAsuhHafizFragmentBinding

/**
 * The layout reaches showInputAmount through this listener, because onCreateView sets the fragment
 * as the binding's listener.
 */
class DetailAsuhHafizFragment : Fragment(), DetailAsuhUserActionListener {
    companion object {
        fun newInstance() = DetailAsuhHafizFragment()
    }

    private lateinit var viewModel: DetailAsuhHafizViewModel
    private lateinit var mViewDataBinding: DetailAsuhHafizFragmentBinding
    /**
     * Stays null until setupView runs in onViewCreated, so the safe calls skip any shareRequesting
     * change that arrives before then.
     */
    private var shareDialog: DialogFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        obtainVm()
        mViewDataBinding = DetailAsuhHafizFragmentBinding.inflate(inflater, container, false)
        mViewDataBinding.listener = this

        // Falls back to 0 when the activity, the intent or the extra is missing.
        viewModel.hafizId = activity?.intent?.getIntExtra("intent-hafiz-id", 0) ?: 0
        viewModel.eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            mViewDataBinding.root.showSnackbarDefault(it ?: "", Snackbar.LENGTH_SHORT)
        })

        viewModel.contentShare.observe(viewLifecycleOwner, Observer {
            it?.let {
                requireActivity().shareToOthers(it.title ?: "", "${it.body} ${it.url}")
            }
        })

        // The tag lookup keeps a second loader from being shown when true arrives twice, and
        // dismiss runs only while a loader is attached.
        viewModel.shareRequesting.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) {
                    if (!(requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialogFm") != null)) {
                        shareDialog?.show(requireActivity().supportFragmentManager, "LoaderDialogFm")
                    }
                } else {
                    if (requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialogFm") != null) {
                        shareDialog?.dismiss()
                    }
                }
            }
        })

        // The same list object is emptied and refilled in place, then the whole needs adapter is
        // redrawn.
        viewModel.updateListNeeds.observe(viewLifecycleOwner, Observer {
            it?.let {
                viewModel.listNeeds.clear()
                viewModel.listNeeds.addAll(it)
                mViewDataBinding.recyclerNeeds.adapter?.notifyDataSetChanged()
            }
        })

        // Each # in the donasi string is replaced by the sum, so a sum of 5 turns every # into 5.
        viewModel.donationSum.observe(viewLifecycleOwner, Observer {
            it?.let {
                mViewDataBinding.tvSumDonation.text =
                    getString(R.string.donasi).replace("#", it.toString())
            }
        })

        // A reached target gives the button the inactive background, and showInputAmount checks
        // the same value before opening payment.
        viewModel.isTargetAchieved.observe(viewLifecycleOwner, Observer {
            it?.let {
                mViewDataBinding.btnDonate.setBackgroundResource(if (it) R.drawable.button_deactive_rounded else R.drawable.button_primary_rounded)
            }
        })

        viewModel.updateListDonation.observe(viewLifecycleOwner, Observer {
            it?.let {
                // The old size marks where the new page starts. With 10 donators held and 10 more
                // on page 2, items 10 to 19 are reported as inserted.
                val size = viewModel.listDonasi.size
                viewModel.listDonasi.addAll(it)

                // On page 1 the whole list is redrawn instead.
                if (viewModel.page == 1) {
                    mViewDataBinding.recyclerDonasi.adapter?.notifyDataSetChanged()
                } else {
                    mViewDataBinding.recyclerDonasi.adapter?.notifyItemRangeInserted(
                        size,
                        it.size
                    )
                }
            }
        })

        viewModel.loadImage.observe(viewLifecycleOwner, Observer {
            it?.let { url ->
                mViewDataBinding.imgvHafiz.loadImage(url, null, true)
            }
        })

        // Runs after every observer is registered, so no first result is missed.
        viewModel.start()
        mViewDataBinding.vm = viewModel

        (requireActivity() as AsuhHafizActivity).changeToolbarTitle(getString(R.string.detail_hafiz))
        return mViewDataBinding.root
    }

    /**
     * Only asks for content; the contentShare observer then opens the share sheet with the title,
     * body and url.
     */
    fun share() {
        viewModel.getContentShare()
    }

    /**
     * Scoped to this fragment, so later calls such as the one in onActivityResult get the same
     * instance.
     */
    fun obtainVm(): DetailAsuhHafizViewModel {
        viewModel = ViewModelProviders.of(this)
            .get(DetailAsuhHafizViewModel::class.java)
        return viewModel
    }

    override fun showInputAmount() {

        val event = (requireActivity() as AsuhHafizActivity).fireAnalytic
        event?.postEventBundle(
            requireActivity(),
            "tap_donate_hafiz",
            contentId = "",
            contentType = "hafiz"
        )

        // Only an explicit false opens payment; a null value, before anything is loaded, shows the
        // full message instead.
        if (viewModel.isTargetAchieved.value == false) {
            // The base is picked by whether the package name contains ".dev". The query carries
            // the hafiz id, the user id and the festival id from the intent, which defaults to 0.
            val url = DataRemoteService.withServerSetting("${if(requireActivity().packageName.contains(".dev")) "http://203.0.113.10:9090/api/v1/" else "https://cms.app.example/api/v1/"}hafidz/${viewModel.hafizId}/webview/payment?id_user=${viewModel.dataRepository.getUserId()}&id_festival=${requireActivity().intent.getIntExtra("event-id-intent", 0)}")
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
                startActivityForResult(this, 0)
            }
            // reset() runs right after the payment activity is launched, before any result comes
            // back.
            viewModel.reset()

        } else {
            viewModel.eventGlobalMessage.value = getString(R.string.full)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return reloads the data, whatever the request code, result or data.
        obtainVm().start()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Needed for onCreateOptionsMenu to be called and the share menu to be inflated.
        this.setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_share, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val event = (requireActivity() as AsuhHafizActivity).fireAnalytic
        // Reports the class's simple name as the current analytics screen.
        event?.setCurrentScreen(requireActivity(), DetailAsuhHafizFragment::class.simpleName, null)
        setupView()
    }

    private fun setupView() {
        // The loader is built once here and reused for every share request. Because it is
        // cancelable, the user can close it early.
        shareDialog =
            LoaderDialogFm.newInstance().apply {
                isCancelable = true
            }

        mViewDataBinding.let {

            it.recyclerNeeds.apply {
                adapter = HafizNeedsAdapter(viewModel)
            }

            it.recyclerDonasi.apply {
                adapter = ListDonasiAdapter(viewModel)
                // Load the next page of donators once the end of the list is reached
                addOnScrollListener(object :
                    RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // The cast throws if the list uses any other kind of layout manager.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val visibleItemCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                        // Loads more only when no request is in flight, more pages remain, and the
                        // last item is on screen. For example, 5 visible items starting at
                        // position 15 of 20 give 20 >= 20.
                        if (viewModel.pbRequesting.value != true) {
                            if (viewModel.more && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // An empty list reports position -1, which is skipped here.
                                if (pastVisibleItems >= 0) {
                                    viewModel.loadDonator()
                                }
                            }
                        }
                    }
                })
            }


        }
    }
}
