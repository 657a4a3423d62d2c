/*
 * Shows one charity's details and a paged list of its donors, with every screen update driven by
 * LiveData in DetailCharityVM. onCreateView reads the charity id from the host activity's intent,
 * registers all observers, and starts the first charity and donor loads before inflating the
 * layout. onViewCreated then sets analytics and the toolbar and calls setupViews for the donate
 * button and the list's scroll paging. The donor rows live in viewModel.listDonasi, which
 * DonationsAdapter also receives, so the fragment appends to that list and only notifies the
 * adapter. Donating opens a payment page through an ACTION_VIEW intent, and returning from it
 * reloads both charity and donors.
 */
package id.gits.feature_charity_corner.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import id.ac.unpad.profolio.util.ext.shareToOthers
import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteService
import id.co.lorridex.gitsutils.extensions.calculateProgressInPercent
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.mvvm.loader.LoaderDialogFm
import id.gits.feature_charity_corner.CharityActivity
import id.gits.feature_charity_corner.R

class DetailCharityFragment: Fragment(){

    /**
     * Stays null until setupViews creates it, so the ?. calls in the shareRequesting observer do
     * nothing before then.
     */
    private var shareDialog: DialogFragment? = null

    private lateinit var viewModel: DetailCharityVM

    companion object{
        /**
         * The bundle stays empty; the charity id, deep-link flag and event id are all read from
         * the activity intent instead.
         */
        fun newInstance() = DetailCharityFragment().apply { arguments = Bundle() }
    }

    /**
     * Menginisiasi ViewModel, melakukan observe terhadap LiveData yang berisi charity details,
     * lalu melakukan inflate layout R.layout.detail_charity_fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = obtainVm()
        // A missing extra gives id 0, which is still passed on to the loads below.
        viewModel.charityId = requireActivity().intent.getIntExtra("args-charity_id", 0)

        viewModel.contentShare.observe(viewLifecycleOwner, Observer{ model ->
            if (model != null){
                // A null title becomes an empty string, while body and url are joined with a space
                // by the string template.
                requireActivity().shareToOthers(model.title ?: "", "${model.body} ${model.url}")
            }
        })

        // True shows the loader dialog and false dismisses it; the tag lookup lets a repeated
        // value neither show a second copy nor dismiss a dialog that is not shown.
        viewModel.shareRequesting.observe(viewLifecycleOwner, Observer {value ->
            if (value != null){
                if (value) {

                    // Melakukan pengecekan terlebih dahulu untuk memastikan bahwa fragment berikut tidak tertumpuk satu dengan lainnya
                    if (requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialogFm") == null)
                        shareDialog?.show(requireActivity().supportFragmentManager, "LoaderDialogFm")

                } else {

                    // Melakukan pengecekan terlebih dahulu untuk memastikan bahwa fragment berikut tidak tertumpuk satu dengan lainnya
                    if (requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialogFm") != null)
                        shareDialog?.dismiss()
                }
            }
        })

        viewModel.loadSuccess.observe(viewLifecycleOwner, Observer {model ->
            if (model != null){

                val intentExtra = requireActivity().intent

                // After the first successful load of a deep-linked charity, one more loadCharity
                // is requested; removing the extra makes the following loadSuccess skip this
                // branch, so it does not repeat.
                if (intentExtra.getBooleanExtra("from-deeplink", false)){
                    viewModel.loadCharity()
                    // Menghapus extra ini sesudah callback ini dijalankan
                    requireActivity().intent.removeExtra("from-deeplink")
                }

                with(requireView()){

                    // Load Image
                    findViewById<ImageView>(R.id.imgv_charity).loadImage(model.image ?: "", findViewById(R.id.pb_image))

                    // Setup Texts
                    findViewById<TextView>(R.id.tv_title).text = model.title ?: ""
                    findViewById<TextView>(R.id.tv_organization).text = model.organization?.name ?: ""
                    findViewById<TextView>(R.id.tv_desc).text = model.description ?: ""
                    // Null amounts default to 0.0 before formatting, and the same two values feed
                    // the percentage text and the progress bar below.
                    findViewById<TextView>(R.id.tv_progress_money).text = convertToRupiah(model.donationProgress ?: 0.0, false)
                    findViewById<TextView>(R.id.tv_total).text = convertToRupiah(model.donationTarget ?: 0.0, false)
                    findViewById<TextView>(R.id.tv_percentage).text = "${calculateProgressInPercent(model.donationProgress ?: 0.0, model.donationTarget ?: 0.0)}%"
                    findViewById<ProgressBar>(R.id.pb_donation_prog).progress = calculateProgressInPercent(model.donationProgress ?: 0.0, model.donationTarget ?: 0.0)
                    // A null day count shows as 0.
                    findViewById<TextView>(R.id.tv_ket).text = "Sisa waktu ${model.dayleft ?: 0} hari"

                }
            }
        })

        // A reached target gives the button the deactive background; the click handler checks the
        // same LiveData again before opening payment.
        viewModel.isTargetAchieved().observe(viewLifecycleOwner, Observer {value ->
            if (value != null){
                with(requireView().findViewById<Button>(R.id.btn_donate)){
                    setBackgroundResource(if (value) R.drawable.button_deactive_rounded else R.drawable.button_primary_rounded)
                }
            }
        })

        viewModel.eventShowProgress.observe(viewLifecycleOwner, Observer {value ->
            if (value != null){
                with(requireView()){
                    findViewById<ProgressBar>(R.id.pb_page).visibility = if (value) View.VISIBLE else View.GONE
                    // The donate button is disabled while the page progress bar is visible and
                    // enabled again when it hides.
                    findViewById<Button>(R.id.btn_donate).isEnabled = value != true
                }
            }
        })

        viewModel.eventGlobalMessage.observe(viewLifecycleOwner, Observer {message ->
            if (message.isNullOrEmpty().not()){
                // The non-empty check above is what makes the !! hold here.
                view?.showSnackbarDefault(message!!, Snackbar.LENGTH_SHORT)
            }
        })

        viewModel.donationsSum.observe(viewLifecycleOwner, Observer {sum ->
            if (sum != null){
                // Every "#" in the sum_donasi text is replaced with the count, so a text "# x"
                // with sum 12 becomes "12 x".
                requireView().findViewById<TextView>(R.id.tv_donasi_sum).text = getString(R.string.sum_donasi).replace("#", sum.toString())
            }
        })

        viewModel.updateListDonation.observe(viewLifecycleOwner, Observer {list ->
            if (list != null){
                // The size is taken before appending so later pages notify only the new range,
                // e.g. 10 existing rows plus 10 new ones gives notifyItemRangeInserted(10, 10).
                val oldItemCount = viewModel.listDonasi.size
                viewModel.listDonasi.addAll(list)

                // Page 1 refreshes the whole list instead of inserting a range.
                if (viewModel.page == 1) requireView().findViewById<RecyclerView>(R.id.recycler_donasi).adapter?.notifyDataSetChanged()
                else requireView().findViewById<RecyclerView>(R.id.recycler_donasi).adapter?.notifyItemRangeInserted(oldItemCount, list.size)
            }
        })

        viewModel.loadCharity()

        // When the ViewModel outlives the view and already holds donors, this skips loading them
        // again, which would append a duplicate page.
        if (viewModel.listDonasi.isEmpty()) {
            viewModel.loadDonator()
        }

        // Observers and loads are set up before this inflate, and the results are written into the
        // view through requireView.
        return inflater.inflate(R.layout.detail_charity_fragment, container, false)
    }

    /**
     * Menentukan bahwa fragment ini akan menggunakan option menu
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this, onCreateOptionsMenu would not be called and the share menu would not
        // appear.
        setHasOptionsMenu(true)
    }

    /**
     * Kembali dari halaman pembayaran: memuat ulang charity dan donatur yang dikosongkan sebelum membukanya
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request and result code, including when the payment page is closed
        // without paying.
        viewModel.loadCharity()
        viewModel.loadDonator()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only inflates the menu; share() starts the request whose result the contentShare
        // observer opens as a share sheet.
        inflater.inflate(R.menu.menu_share, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Melakukan kegiatan post view created dalam satu callback methods yang dinamakan [onViewCreated]
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Melakukan post screen record untuk mencatat screen ini
         */

        (requireActivity() as CharityActivity).fireAnalytic?.setCurrentScreen(
            requireActivity(),
            DetailCharityFragment::class.simpleName,
            null
        )

        /**
         * Melakukan initiate of toolbar pada (detail) state [setupToolbarDetail]
         */

        (requireActivity() as CharityActivity).setupToolbarDetail(getString(R.string.detail_char))

        // Needs the inflated view, so it runs here rather than in onCreateView.
        setupViews()
    }

    /**
     * Melakukan beberapa hal terkait view seperti set onClick dan mensetup recycler view dengan adapter serta listener nya
     */

    private fun setupViews(){
        // Cancelable, so the user can close the loader dialog while share content is being
        // requested.
        shareDialog = LoaderDialogFm.newInstance().apply { isCancelable = true }

        requireView().findViewById<Button>(R.id.btn_donate).setOnClickListener {

            /**
             * Fire Analytic
             */
            (requireActivity() as CharityActivity).fireAnalytic?.postEventBundle(
                requireActivity(),
                "tap_donate_charity",
                ""
            )

            // Comparing with false means a null value, before the charity has loaded, goes to the
            // else branch and shows the full message.
            if (viewModel.isTargetAchieved().value == false) {
                // A package name containing ".dev" picks the first base URL; any other picks the
                // second.
                val target = if (requireActivity().packageName.contains(".dev"))
                    "http://203.0.113.10:9090/api/v1/"
                else
                    "https://cms.backend.example/api/v1/"
                // The payment URL carries the charity id, the repository's user id and the
                // intent's event id, which is 0 when absent, and is passed through
                // withServerSetting.
                val uri = DataRemoteService.withServerSetting("${target}charity/${viewModel.charityId}/webview/payment?id_user=${viewModel.dataRepository.userId}&id_festival=" +
                        "${requireActivity().intent.getIntExtra("event-id-intent", 0)}")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(uri)
                // Request code 0 is not checked; onActivityResult reloads on any return.
                startActivityForResult(intent, 0)
                viewModel.reset()
                // The donor list is refreshed right after reset, before the reload that
                // onActivityResult starts on return.
                requireView().findViewById<RecyclerView>(R.id.recycler_donasi).adapter?.notifyDataSetChanged()
            } else {
                viewModel.eventGlobalMessage.value = getString(R.string.full)
            }
        }

        with(requireView().findViewById<RecyclerView>(R.id.recycler_donasi)){
            adapter = DonationsAdapter(viewModel)

            addOnScrollListener(object: RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    val visibleItemCount = (recyclerView.layoutManager as LinearLayoutManager).childCount
                    val totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                    // The next page loads once the last item is on screen, e.g. 5 visible rows
                    // starting at position 15 of 20 items gives 20 ≥ 20; a negative first position
                    // means nothing is shown, donationRequesting blocks overlapping loads, and
                    // more stops paging after the last page.
                    val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                    // Memuat halaman donatur berikutnya saat scroll mencapai akhir list
                    if (
                        viewModel.donationRequesting.value != true
                        && viewModel.more
                        && (visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                        && (firstVisibleItemPosition >= 0)
                    ) viewModel.loadDonator()

                }
            })
        }
    }

    /**
     * Melakukan inisiasi terhadap VM ini
     */

    fun obtainVm(): DetailCharityVM {
        // Scoped to this fragment, so the same ViewModel and its donor list survive view
        // recreation; it is stored and returned.
        viewModel = ViewModelProviders.of(this).get(DetailCharityVM::class.java)
        return viewModel
    }

    /**
     * Meminta konten share dari ViewModel
     */

    fun share(){
        // The result arrives through the contentShare observer, which opens the share sheet.
        viewModel.getContentShare()
    }
}
