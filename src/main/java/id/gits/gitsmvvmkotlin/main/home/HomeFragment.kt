/*
 * Builds the home screen from a fragment-scoped HomeViewModel and reacts to its LiveData.
 * onCreateView obtains the view model, inflates the binding and registers observers. The observers
 * switch shimmer placeholders on and off, fill the banner, menu, FAQ, event and Qurban sections,
 * and open other screens through navigatorImplicit using class names. setupViews then runs from
 * onViewCreated to attach adapters, click listeners and placeholder cards, and onActivityCreated
 * afterwards calls viewModel.start(), so adapters already exist when loading begins. The
 * isShowcaseDone flag is shared by most navigation methods and stays false while the first-install
 * guide chain is still showing.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.ContentFrameLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import id.ac.unpad.profolio.util.ext.gone
import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.setupViewPagerIndicator
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.ac.unpad.profolio.util.ext.visible
import id.co.lorridex.gitsutils.GridSpacesItemDecoration
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.extensions.convertDateTolocalTimezone
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.co.lorridex.gitsutils.extensions.getPx
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.setAllowAutoStart
import id.co.lorridex.gitsutils.mvvm.update.UpdateNotifDialogFragment
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.databinding.HomeFragmentBinding
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.main.umrah.UmrahActivity
import id.gits.gitsmvvmkotlin.main.video.ItemVideoContent
import id.gits.gitsmvvmkotlin.main.video.LastWatchListener
import id.gits.gitsmvvmkotlin.util.GuideView
import id.gits.gitsmvvmkotlin.util.GuideViewActionListener
import id.weltarex.pay.mvvm.splash.SplashScrActivity

import kotlin.math.roundToInt

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity

/**
 * Implements the click callbacks of the data-bound layout, the video-category adapter and the
 * last-watched list. Most callbacks either forward to MainActivity or push a value into a
 * view-model event that an observer in onCreateView handles.
 */
class HomeFragment : Fragment(), HomeUserActionListener, VideoByCategoryAdapter.VideoContentListener, LastWatchListener {

    /**
     * Assigned at the end of onCreateView. Observers that read it, such as notifyHafiz and
     * notifyNews, rely on that assignment having happened before they fire.
     */
    private lateinit var mViewDataBinding : HomeFragmentBinding
    private var videoCategorizedAdapter: VideoCategorizedAdapter? = null
    /**
     * Created in setupViews with this fragment as its listener, so onClick below can read its
     * data.
     */
    lateinit var lastwatchAdapter: LastWatchedAdapter
    /**
     * Holds the currently shown guide step so the step's own callbacks can dismiss it before
     * moving on.
     */
    private var guideView: GuideView? = null
    /**
     * Stays false during the first-install guide. While false, the hafiz tab switch, video tab,
     * news list, prayer-schedule and qibla navigation are all ignored. It becomes true when the
     * guide is skipped or finished, or right away on any later launch.
     */
    private var isShowcaseDone = false

    /**
     * Stays null until setupViews runs, and the homeMenus observer does nothing while it is null.
     */
    private var navMenuAdapter: NavMenusAdapter? = null
    private var faqAdapter: KlinikFaqAdapter? = null

    lateinit var viewModel: HomeViewModel

    /**
     * Resolves the tapped last-watched position to its item and hands it to eventOnVideoItemClick.
     * The observer of that event then calls MainActivity.goToVideoDetail. Taps are ignored while
     * the list is null or empty.
     */
    override fun onClick(position: Int) {
        if (!lastwatchAdapter.mData.isNullOrEmpty()) {
            viewModel.eventOnVideoItemClick.value = lastwatchAdapter.mData[position]
        }

    }

    /**
     * Set when the pay status text opens SplashScrActivity. On the next resume the balance is
     * reloaded once and the flag is cleared, so ordinary resumes do not refetch it.
     */
    var reloadBalance = false
    override fun onResume() {
        super.onResume()
        if (reloadBalance) {
            viewModel.loadMuslimlifepayBalance()
            reloadBalance = false
        }
    }

    /**
     * Logs an analytics event and switches MainActivity to the charity tab. Unlike the other
     * see-all actions, it is not gated by isShowcaseDone.
     */
    override fun seeAllCharity() {
        (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(requireActivity(),
            "tap_charity_home_see_all", "")
        (requireActivity() as MainActivity).goToCharityTab()
    }

    /**
     * The analytics event and the accessing-from-menu flag are recorded even while the guide is
     * running. Only the tab switch waits for isShowcaseDone.
     */
    override fun seeAllHafiz() {
        (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(requireActivity(),
            "tap_hafiz_home_see_all", "")
        (requireActivity() as MainActivity).setAccessingFromMenu(true)
        if (isShowcaseDone) {
            (requireActivity() as MainActivity).selectAsuhTab()
        }
    }

    override fun openVideoTab() {
        if (isShowcaseDone) {
            (requireActivity() as MainActivity).selectVideoTab()
        }
    }

    override fun seeAllNews() {
        if (isShowcaseDone) {
            requireActivity().navigatorImplicit("id.gits.feature_news.NewsActivity", 2293, false, HomeFragmentSeeAllNewsClosure)
        }
    }

    /**
     * Opens the zakat screen only when MainActivity's login validation returns true.
     */
    fun openBaznasCorner() {
        if ((requireActivity() as MainActivity).showLoginValidation()) {
            requireActivity().navigatorImplicit("id.gits.feature_zakat.ZakatActivity", 3391, false, HomeFragmentOpenBaznasCornerClosure)
        }
    }

    /**
     * The analytics event name tells a tap on the header banner apart from a tap on the menu item.
     */
    override fun openJadwalSholatActivity(isFromBanner: Boolean) {
        (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(requireActivity(),
            if (isFromBanner) {
                "tap_jadwal_sholat_banner"
            } else {
                "tap_jadwal_sholat_menu"
            })

        if (isShowcaseDone) {
            // If MainActivity's own view model is still fetching the prayer schedule, the screen
            // is not opened. Instead a message goes through eventMessages, whose observer shows it
            // as a snackbar.
            if ((requireActivity() as MainActivity).obtainVm().jadwalRequesting.value != true) {
                requireActivity().navigatorImplicit("id.jalsano.feature_jadwal.jadwal_solat_v3.JadwalSolatV3Activity", 100, false, HomeFragmentOpenJadwalSholatActivityClosure)
            }else {
                viewModel.eventMessages.value = "Sedang memuat data jadwal sholat"
            }
        }
    }

    override fun openArahKiblatActivity() {
        if (isShowcaseDone) {
            requireActivity().navigatorImplicit("id.jalsano.feature_kiblat.KiblatActivity", init = HomeFragmentOpenArahKiblatActivityClosure)
        }
    }

    override fun itemClick(item: ItemVideoContent) {
        viewModel.eventOnVideoItemClick.value = item
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // obtainVm also stores the instance in viewModel. setupViews and onActivityCreated depend
        // on that field, so this call has to come first.
        val vm = obtainVm()
        // When the repository reports the user data as incomplete, the user is logged out before
        // any view is built.
        if (vm.dataRepository.getIsInComplete()){
            vm.dataRepository.logout(true)
        }
        val binding = HomeFragmentBinding.inflate(inflater, container, false)
        binding.setListener(this)
        vm.videoPosterRequesting.observe(viewLifecycleOwner, Observer {

        })

        // A null status means no pay account, so the label prompts registration. The balance falls
        // back to 0.0 and is formatted as Rupiah.
        vm.userStatus.observe(viewLifecycleOwner, Observer { res ->
            binding.layoutMulimlifepayBar.tvMuslimlifepayStatus.text = if (res == null) {
                getString(R.string.click_to_register)
            } else {
                getString(R.string.click_to_trx)
            }
            binding.layoutMulimlifepayBar.tvBalance.text = convertToRupiah(res?.balance ?: 0.0, false)
        })

        // This loading pattern repeats for every section below. While a request runs, the
        // placeholder row appears only if the section has no real data yet, so a refresh over
        // existing content keeps the real items visible. When the request ends, the placeholder
        // hides and the shimmer stops. Null values are ignored.
        vm.featureRequesting.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    binding.recyclerDummyMenus.visibility = if (navMenuAdapter?.mData?.isEmpty() == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.shimmerMenu.startShimmerAnimation()
                } else {
                    binding.recyclerDummyMenus.visibility = View.GONE
                    binding.shimmerMenu.stopShimmerAnimation()
                }
            }
        })

        // firstLoad is computed before replaceData, so it records whether the adapter was empty
        // before this emission. It is false when faqAdapter has not been created yet.
        vm.updateFaq.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                vm.firstLoad = faqAdapter?.mData?.isEmpty() ?: false
                faqAdapter?.replaceData(it)
                if (vm.firstLoad) {
                    // This one-shot layout listener copies the measured size of frameKlinik onto
                    // imgKlinik, then removes itself so the sizing runs only once per first load.
                    binding.layoutKlinikSection.linKlinik.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            val params =
                                FrameLayout.LayoutParams(binding.layoutKlinikSection.frameKlinik.width, binding.layoutKlinikSection.frameKlinik.height)
                            binding.layoutKlinikSection.imgKlinik.layoutParams = params
                            binding.layoutKlinikSection.linKlinik.viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                        }
                    })
                }
            }
        })

        vm.faqRequesting.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    // Placeholder visibility here depends on the view model's ustadzList rather
                    // than the FAQ adapter's data.
                    binding.layoutKlinikSection.linDummyUstadz.visibility = if (vm.ustadzList.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.layoutKlinikSection.shimmerUstadz.startShimmerAnimation()
                } else {
                    binding.layoutKlinikSection.linDummyUstadz.visibility = View.GONE
                    binding.layoutKlinikSection.shimmerUstadz.stopShimmerAnimation()
                }
            }
        })

        vm.newsRequest.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    binding.linNewsDummy.visibility = if (vm.newsList.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.shimmerNews.startShimmerAnimation()
                } else {
                    binding.linNewsDummy.visibility = View.GONE
                    binding.shimmerNews.stopShimmerAnimation()
                }
            }
        })

        vm.hafizRequesting.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    binding.linHafizDummy.visibility = if (vm.hafizhList.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.shimmerHafiz.startShimmerAnimation()
                } else {
                    binding.linHafizDummy.visibility = View.GONE
                    binding.shimmerHafiz.stopShimmerAnimation()
                }
            }
        })

        vm.charityRequest.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    binding.linCharityDummy.visibility = if (vm.charityList.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.shimmerCharity.startShimmerAnimation()
                } else {
                    binding.linCharityDummy.visibility = View.GONE
                    binding.shimmerCharity.stopShimmerAnimation()
                }
            }
        })

        vm.videoHighlightRequest.observe(viewLifecycleOwner, Observer {

        })

        vm.bannerRequesting.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    binding.layoutBannerSection.cardBannerDummy.visibility = if (vm.vpItems.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.layoutBannerSection.shimmerBanner.startShimmerAnimation()
                } else {
                    binding.layoutBannerSection.cardBannerDummy.visibility = View.GONE
                    binding.layoutBannerSection.shimmerBanner.stopShimmerAnimation()
                }
            }
        })

        vm.voucherEvent.observe(viewLifecycleOwner, Observer {
            if (it != null) it.size
        })

        vm.itemCharityClick.observe(viewLifecycleOwner, Observer {
            // The activity and isAdded checks stop navigation when an event arrives after the
            // fragment has left its activity.
            if (it != null && activity != null && isAdded) {
                (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(requireActivity(), "tap_charity_home", "")
                requireActivity().navigatorImplicit("id.gits.feature_charity_corner.CharityActivity", 9921, false) {
                    putExtra("origin-act", true)
                    putExtra("args-charity_id", it)
                }
            }
        })

        vm.eventMoveToHafizDetail.observe(viewLifecycleOwner, Observer { hafizId: Int? ->
            if (hafizId != null) {
                requireContext().navigatorImplicit("id.gits.asuh_hafiz.AsuhHafizActivity", 817, false) {
                    putExtra("intent-hafiz-id", hafizId)
                }
            }
        })

        vm.itemEventClick.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireActivity().navigatorImplicit("id.gits.feature_event.EventActivity", 715, false) {
                    putExtra("event-page-type", 1)
                    putExtra("event-id-intent", it)
                }
            }
        })

        vm.updatePage.observe(viewLifecycleOwner, Observer {
            // Looking up the tag first keeps repeated emissions from stacking several update
            // dialogs.
            if (requireActivity().supportFragmentManager.findFragmentByTag("UpdateNotifDialogFragment") == null) {
                val dialog = UpdateNotifDialogFragment()
                dialog.show(requireActivity().supportFragmentManager, "UpdateNotifDialogFragment")
            }
        })

        // A non-null event fills and shows the highlighted-event card. A null value hides the
        // whole section.
        vm.updateHighlightedEvent.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                binding.layoutEventSection.linEvent.visible()
                // eventId falls back to 0 when the event has no id.
                vm.eventId = it.id ?: 0
                binding.layoutEventSection.imgEvent.loadImage(it.banner ?: "", binding.layoutEventSection.pbCardEvent)
                binding.layoutEventSection.tvEventTitle.text = it.title ?: ""
                // The date arrives as yyyy-MM-dd and is shown as the full weekday name, day, full
                // month name and year.
                binding.layoutEventSection.tvEventDate.text = (it.date ?: "").dateFormatFromTimeString("yyyy-MM-dd", "EEEE, dd MMMM yyyy", true)
            } else {
                binding.layoutEventSection.linEvent.gone()
            }
        })

        vm.notifyPager.observe(viewLifecycleOwner, Observer {
            // A single notification refreshes both the navigation menu grid and the ustadz list.
            binding.recyclerNavMenus.adapter?.notifyDataSetChanged()
            binding.layoutKlinikSection.recyclerUstadz.adapter?.notifyDataSetChanged()
        })

        vm.updateHomeSliderContent.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // An empty slider list leaves the previous slides in place. Only a non-empty list
                // replaces vpItems and refreshes the pager.
                if (it.isNotEmpty()) {
                    vm.vpItems.clear()
                    vm.vpItems.addAll(it)
                    binding.layoutBannerSection.viewpagerHome.adapter?.notifyDataSetChanged()
                }

                // Indicator dots are rebuilt from the adapter's page count, or 1 when the pager
                // has no adapter.
                binding.layoutBannerSection.linVpIndicator.setupViewPagerIndicator(binding.layoutBannerSection.viewpagerHome.adapter?.count ?: 1)
            }
        })

        vm.notifyCharity.observe(viewLifecycleOwner, Observer {
            binding.recyclerCharity.adapter?.notifyDataSetChanged()
        })

        vm.notifyHafiz.observe(viewLifecycleOwner, Observer {
            mViewDataBinding.recyclerHafizh.adapter?.notifyDataSetChanged()
        })

        vm.notifyNews.observe(viewLifecycleOwner, Observer {
            mViewDataBinding.recyclerNews.adapter?.notifyDataSetChanged()
        })

        vm.notifyEvent.observe(viewLifecycleOwner, Observer {
            binding.recyclerEvent.adapter?.notifyDataSetChanged()
            // The event list and its header row hide together whenever listEvents is empty.
            binding.recyclerEvent.visibility = if (vm.listEvents.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.relEvents.visibility = if (vm.listEvents.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        })

        vm.notifyPoster.observe(viewLifecycleOwner, Observer {

        })

        vm.eventMessages.observe(viewLifecycleOwner, Observer {
            // Null or empty messages are ignored. Other messages are shown on the activity's
            // content view, not on the fragment's own view.
            if (it != null && it.isNotEmpty()) {
                showSnackbarDefault(requireActivity().findViewById<ContentFrameLayout>(android.R.id.content), it, Snackbar.LENGTH_SHORT)
            }
        })

        vm.featureEvent.observe(viewLifecycleOwner, Observer {
            // qurbanData is read positionally: the first element is the banner image URL and the
            // last is the infaq type id passed to InfaqActivity.
            if (it?.qurbanData != null) {
                val infaqType = it.qurbanData?.lastOrNull() as Int
                // The banner's layout listener and click handler are attached only when it goes
                // from GONE to VISIBLE, so repeated emissions do not add duplicates. The image
                // itself is reloaded on every emission.
                if (binding.layoutKurbanBanner.root.visibility == View.GONE) {
                    binding.layoutKurbanBanner.root.visibility = View.VISIBLE
                    binding.layoutKurbanBanner.root.invalidate()
                    binding.layoutKurbanBanner.imgvQurban.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Height is derived from the measured width at a 41:15 ratio, for
                            // example a width of 410 px gives 150 px.
                            val height = binding.layoutKurbanBanner.imgvQurban.width * 15 / 41f
                            binding.layoutKurbanBanner.imgvQurban.layoutParams =
                                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
                            binding.layoutKurbanBanner.imgvQurban.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
                    binding.layoutKurbanBanner.btnKurban.setOnClickListener {
                        // The Qurban screen opens only for users who pass the login validation.
                        if ((requireActivity() as MainActivity).showLoginValidation()) {
                            requireActivity().navigatorImplicit("id.gits.feature_zakat.qurban.InfaqActivity", 2293, false) {
                                putExtra("EXTRA-INFAQ-TYPE-ID", infaqType)
                            }
                        }
                    }
                }

                binding.layoutKurbanBanner.imgvQurban.loadImage(it.qurbanData?.get(0) as String, binding.layoutKurbanBanner.pbQurban)
            } else {
                binding.layoutKurbanBanner.root.visibility = View.GONE
            }
        })

        vm.eventOnVideoItemClick.observe(viewLifecycleOwner, Observer {
            if (it != null){
                (requireActivity() as MainActivity).goToVideoDetail(it)
            }
        })

        vm.homeMenus.observe(viewLifecycleOwner, Observer {
            // The grid shows the first four menus followed by a synthetic "Menu Lain" entry with
            // id -1 and key all_menu. That gives five items, one full row of the five-column grid,
            // and the extra entry opens the full menu sheet.
            if (it != null && navMenuAdapter != null) {
                val newList = ArrayList<HomeMenu>()
                newList.addAll(it.take(4))
                newList.add(HomeMenu(-1, "Menu Lain", "all_menu", R.drawable.ic_nav_menu_all))
                navMenuAdapter?.replaceData(newList)
            }
        })

        vm.eventOnUstadzclick.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(requireActivity(), "tap_klinik_ustadz", it.toString())
                (requireActivity() as MainActivity).showLoginGenderValidation()
            }
        })

        vm.itemNavMenuClicked.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // An open MenusSheet is dismissed first, so choosing an item from the sheet closes
                // it before the action runs.
                val showUp = childFragmentManager.findFragmentByTag(MenusSheet::class.simpleName)
                if (showUp != null) {
                    (showUp as MenusSheet).dismiss()
                }
                // Each menu key maps to one action. Some keys reuse this fragment's own methods
                // and so inherit their isShowcaseDone and login gates. Unknown keys do nothing.
                when (it) {
                    "klinik_alfatihah_menu" -> {
                        (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(requireActivity(),
                            "tap_klinik_button")
                        (requireActivity() as MainActivity).showLoginGenderValidation()
                    }
                    "asuh_hafidz_menu" -> requireActivity().let {
                        (it as MainActivity).setAccessingFromMenu(true)
                        (it).fireAnalytic?.postEventBundle(requireActivity(), "tap_hafiz_home", "", "hafiz")
                        // This calls the tab switch directly and bypasses the isShowcaseDone gate
                        // that seeAllHafiz applies.
                        it.selectAsuhTab()
                    }

                    "coupon_menu" -> {
                        if ((requireActivity() as MainActivity).showLoginValidation()) {
                            requireActivity().navigatorImplicit("id.gits.feature_coupon.CouponActivity", 715, false, HomeFragmentOnCreateViewClosure2x1x29x1)
                        }
                    }
                    "charity_menu" -> this@HomeFragment.seeAllCharity()
                    "baznas_corner_menu" -> this@HomeFragment.openBaznasCorner()
                    "jadwal_sholat_menu" -> this@HomeFragment.openJadwalSholatActivity(false)
                    "arah_kiblat_menu" -> this@HomeFragment.openArahKiblatActivity()
                    "alquran_menu" -> {
                        // The Quran screen opens without a login check, while coupon and umrah
                        // require one.
                        requireActivity().navigatorImplicit("id.gits.quran.QuranActivity", isFinish = false, init = HomeFragmentOnCreateViewClosure2x1x29x2)
                    }
                    "pergiumroh_menu" -> {
                        if ((requireActivity() as MainActivity).showLoginValidation()) {
                            UmrahActivity.startActivity(requireActivity())
                        }
                    }
                    "news_menu" -> requireActivity().navigatorImplicit("id.gits.feature_news.NewsActivity", 2293, false, HomeFragmentOnCreateViewClosure2x1x29x5)
                    "activity_menu" -> (requireActivity() as MainActivity).findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_activity
                    "all_menu" -> {
                        // The whole menu list, not just the four shown in the grid, is serialized
                        // with Gson and passed to the sheet. The tag check keeps a second sheet
                        // from opening.
                        if (vm.homeMenus.value != null) {
                            val json = Gson().toJson(vm.homeMenus.value)
                            if (childFragmentManager.findFragmentByTag(MenusSheet::class.simpleName) == null) {
                                val menuSheet = MenusSheet.newInstance(json)
                                menuSheet.show(childFragmentManager, MenusSheet::class.simpleName)
                            }
                        }
                    }
                }
            }
        })

        vm.assessmentExist.observe(viewLifecycleOwner, Observer { assessment ->
            if (assessment != null) {
                requireActivity().navigatorImplicit("id.gits.video_premium.assessment.AssessmentActivity", 715, false) {
                    // The assessment id is sent as a string and the remaining time as a Long. Both
                    // default to 0 when absent.
                    putExtra("activity-id", (assessment.id ?: 0).toString())
                    putExtra("page-type-extra", 2)
                    putExtra("duration", (assessment.timeleft ?: 0).toLong())
                }
            }
        })

        vm.eventMoveToNewsDetail.observe(viewLifecycleOwner, Observer {
            if (it != null){
                // The list is read positionally. A last element greater than 0 is an event id and
                // opens the event screen for logged-in users. Otherwise the first element is the
                // news id and the second is the news title.
                if ((it.last() as Int) > 0) {
                    if ((requireActivity() as MainActivity).showLoginValidation()) {
                        //event detail
                        requireActivity().navigatorImplicit("id.gits.feature_event.EventActivity", 715, false) {
                            putExtra("event-page-type", 1)
                            putExtra("event-id-intent", it.last() as Int)
                        }
                    }
                }else{
                    requireActivity().navigatorImplicit("id.gits.feature_news.NewsActivity", 2293, false) {
                        putExtra("origin-act", true)
                        putExtra("news-id", it.first() as Int)
                        putExtra("news-title", it[1] as String)
                    }
                }
            }
        })

        // The binding receives the view model only after every observer is registered, and it is
        // stored so setupViews can reach it.
        binding.setVm(vm)
        this.mViewDataBinding = binding
        return mViewDataBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so every adapter set up in setupViews exists when start begins
        // loading data.
        viewModel.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        mViewDataBinding.layoutMulimlifepayBar.tvMuslimlifepayStatus.setOnClickListener {
            // Marks the balance for reload in onResume once the user comes back from the pay flow.
            reloadBalance = true
            SplashScrActivity.startThisActivity(requireActivity())
        }

        mViewDataBinding.cardJadwalSholat.setOnClickListener {
            openJadwalSholatActivity(true)
        }

        mViewDataBinding.layoutEventSection.imgEvent.layoutParams = mViewDataBinding.layoutEventSection.imgEvent.layoutParams.apply {
            // The image keeps a 16:9 ratio over the screen width minus 16 dp on each side. For
            // example, a 1080 px screen with 48 px per 16 dp gives (1080 - 96) * 9 / 16 = 553 px,
            // using integer division.
            height = (getScreenWidth(requireActivity()) - getPx(16) * 2) * 9 / 16
        }
        mViewDataBinding.layoutKlinikSection.frameKlinik.addOnLayoutChangeListener { view, i, i2, i3, i4, i5, i6, i7, i8 ->

        }

        mViewDataBinding.relBaznas.setOnClickListener {
            (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(requireActivity(),
                "tap_zakat_home")
            openBaznasCorner()
        }

        mViewDataBinding.layoutVoucherSection.btnVoucher.setOnClickListener {
            requireActivity().navigatorImplicit("id.gits.feature_coupon.CouponActivity", 715, false, HomeFragmentSetupViewsClosure1x6x1)
        }

        mViewDataBinding.layoutEventSection.btnEvent.setOnClickListener {
            requireActivity().navigatorImplicit("id.gits.feature_event.EventActivity", 715, false, HomeFragmentSetupViewsClosure1x7x1(this))
        }

        mViewDataBinding.tvEvents.setOnClickListener {
            requireActivity().navigatorImplicit("id.gits.feature_event.EventActivity", init = HomeFragmentSetupViewsClosure1x8x1)
        }

        mViewDataBinding.swipeHome.setOnRefreshListener {
            // The spinner is cleared as soon as refreshContent returns. Section progress is shown
            // instead through the shimmer observers.
            mViewDataBinding.swipeHome.isRefreshing = true
            viewModel.refreshContent()
            mViewDataBinding.swipeHome.isRefreshing = false
        }

        mViewDataBinding.layoutKlinikSection.relContainer2.setOnClickListener {
            (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(requireActivity(),
                "tap_klinik_highlight")
            (requireActivity() as MainActivity).showLoginGenderValidation()
        }

        mViewDataBinding.layoutBannerSection.shimmerBanner.layoutParams = mViewDataBinding.layoutBannerSection.shimmerBanner.layoutParams.apply {
            // Uses the same 16:9 height as the event image plus an extra 16 dp.
            height = ((getScreenWidth(requireActivity()) - getPx(16) * 2) * 9 / 16) + getPx(16)
        }
        mViewDataBinding.layoutBannerSection.viewpagerHome.adapter = VpHomeAdapter(viewModel)
        mViewDataBinding.layoutBannerSection.viewpagerHome.addOnPageChangeListener(HomeFragmentSetupViewsClosure1x12(mViewDataBinding, this))

        //recycler view menu
        navMenuAdapter = NavMenusAdapter(false, viewModel, ArrayList())
        mViewDataBinding.recyclerNavMenus.adapter = navMenuAdapter
        mViewDataBinding.recyclerNavMenus.layoutManager = GridLayoutManager(requireContext(), 5)
        mViewDataBinding.recyclerNavMenus.addItemDecoration(GridSpacesItemDecoration(5, true))

        mViewDataBinding.recyclerDummyMenus.adapter = NavMenusAdapter(true, viewModel, ArrayList())
        mViewDataBinding.recyclerDummyMenus.layoutManager = GridLayoutManager(requireContext(), 5)
        mViewDataBinding.recyclerDummyMenus.addItemDecoration(GridSpacesItemDecoration(5, true))

        mViewDataBinding.recyclerHafizh.adapter = HafizListAdapter(viewModel)
        mViewDataBinding.recyclerHafizh.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        lastwatchAdapter = LastWatchedAdapter(ArrayList(), this, true)
        // Each type from 1 to 6 fills its own placeholder row. Type 6 falls to the else branch,
        // which builds the news placeholders.
        for (i in 1..6){
            setupDummyContents(i)
        }

        faqAdapter = KlinikFaqAdapter(ArrayList())
        mViewDataBinding.layoutKlinikSection.recyclerUstadz.adapter = faqAdapter
        mViewDataBinding.layoutKlinikSection.recyclerUstadz.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL,
            false)

        mViewDataBinding.recyclerNews.adapter = NewsListAdapter(viewModel)
        mViewDataBinding.recyclerNews.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        mViewDataBinding.recyclerEvent.adapter = EventsAdapter(viewModel)
        mViewDataBinding.recyclerEvent.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        mViewDataBinding.recyclerCharity.adapter = CharityAdapter(viewModel)
        mViewDataBinding.recyclerCharity.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        //guide view

        if (viewModel.dataRepository.getIsFirstInstall()) {
            setAllowAutoStart(requireActivity())
            setupShowCaseJadwalSholat()
            viewModel.dataRepository.setfirstInstall()
        } else {
            isShowcaseDone = true
        }
    }

    fun obtainVm(): HomeViewModel {
        // Scoping to the fragment means repeated calls, and calls after a configuration change,
        // return the same instance while the fragment's store lives.
        val viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        this.viewModel = viewModel
        return viewModel
    }

    override fun seeallLastwatch() {
        requireActivity().navigatorImplicit("id.gits.video_premium.VideoPremiumV2Activity", 715, false, HomeFragmentSeeallLastwatchClosure)
    }

    /**
     * First guide step, aimed at the prayer-schedule card. Next moves to the hafiz step, while
     * Skip ends the guide and unlocks navigation.
     */
    private fun setupShowCaseJadwalSholat() {
        val guideBuilder = GuideView.Builder(requireContext())
                .setTitle(getString(R.string.showcase_jadwal_sholat))
                .setContentText(getString(R.string.showcase_desc_jadwal_sholat))
                .setGravity(Gravity.center)
        guideView = guideBuilder.setTargetView(mViewDataBinding.cardJadwalSholat)
                .setDismissType(DismissType.targetView)
                .build(object : GuideViewActionListener {
                    override fun onClickNext() {
                        guideView?.dismiss()
                        setupShowCaseAsuhHafidz()
                    }

                    override fun onClickSkip() {
                        guideView?.dismiss()
                        isShowcaseDone = true
                    }
                })
        guideView?.show()
    }

    /**
     * Adds grey CardViews to a placeholder row. The count is the screen width divided by toLoop,
     * rounded. For example, type 4 on a 1080 px screen with getPx(156) = 468 gives 1080 / 468 ≈
     * 2.31, so 2 cards.
     */
    fun setupDummyContents(type: Int) {
        var width: Int = 0
        var height: Int = 0
        var viewGroup : LinearLayout? = null
        var toLoop: Double = 0.0
        var margins = arrayOf(0, 0, 0, 0)
        var elevation = 0f
        var radius = 0f
        when(type) {
            4 -> {
                width = getPx(156)
                // Card height for type 4 is the 156 dp width minus 16 dp, at a 13:10 ratio. At 3
                // px per dp that is (468 - 48) * 10 / 13 ≈ 323 px.
                height = ((getPx(156) - getPx(16)) * 10 / 13f).toInt()
                viewGroup = mViewDataBinding.linCharityDummy
                toLoop = width.toDouble()
                elevation = getPx(4).toFloat()
                radius = getPx(10).toFloat()
                margins = arrayOf(getPx(8), getPx(8), getPx(8), getPx(16))
            }
            5 -> {
                width = getPx(154)
                height = getPx(164)
                viewGroup = mViewDataBinding.linHafizDummy
                // For type 5, the card height, not the width, is used as the divisor for the card
                // count.
                toLoop = height.toDouble()
                elevation = getPx(4).toFloat()
                radius = getPx(10).toFloat()
                margins = arrayOf(getPx(8), getPx(8), getPx(8), getPx(16))
            }
            3 -> {
                width = getPx(200)
                height = getPx(200)
                viewGroup = mViewDataBinding.layoutKlinikSection.linDummyUstadz
                toLoop = width.toDouble()
                elevation = getPx(4).toFloat()
                radius = getPx(10).toFloat()
                margins = arrayOf(getPx(8), getPx(8), getPx(8), getPx(16))
            }
            2 -> {
                width = getScreenWidth(requireActivity()) * 2/3
                height = getScreenWidth(requireActivity()) * 2/3
                // These branches assign no container, so viewGroup stays null for them.
                toLoop = kotlin.math.ceil((getScreenWidth(requireActivity()) * 2/3).toDouble())
                margins = arrayOf(0, getPx(8), getPx(16), getPx(8))
                radius = getPx(4).toFloat()
                elevation = 0f
            }
            1 -> {
                width = getScreenWidth(requireActivity()) * 29/90
                height = getScreenWidth(requireActivity()) * 29/90 * 103/58
                toLoop = kotlin.math.ceil((getScreenWidth(requireActivity()) * 29/90).toDouble())
                margins = arrayOf(0, getPx(8), getPx(16), getPx(8))
                radius = getPx(4).toFloat()
                elevation = 0f
            }
            else -> {
                // For the news placeholder the width is three quarters of the screen minus 16 dp,
                // and the height is 16:9 of that. A 1080 px screen gives 774 px by 435 px, and
                // 1080 / 774 rounds to 1 card.
                width = (getScreenWidth(requireActivity()) - getPx(16)) * 3 / 4
                height = width * 9 /16
                viewGroup = mViewDataBinding.linNewsDummy
                toLoop = width.toDouble()
                margins = arrayOf(getPx(8), getPx(8), getPx(8), getPx(16))
                radius = getPx(10).toFloat()
                elevation = 0f
            }
        }

        // Math.round semantics apply, so a ratio of exactly x.5 rounds up.
        val loopDummy = (getScreenWidth(requireActivity()) / toLoop).roundToInt()
        for (i in 1..loopDummy){
            val card = CardView(requireContext())
            val params = LinearLayout.LayoutParams(width, height)
            // The margins array is ordered left, top, right, bottom.
            params.setMargins(margins[0], margins[1], margins[2], margins[3])
            card.layoutParams = params
            card.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colordddddd))
            card.clipToPadding = false
            card.radius = radius
            card.cardElevation = elevation
            viewGroup?.addView(card)
        }

    }

    fun jadwalProgress(show: Boolean) {
        // Looks the progress bar up by id in the fragment's view. requireView throws if called
        // before the view exists or after it is destroyed.
        requireView().findViewById<ProgressBar>(R.id.pb_header_adzan).visibility = if (show){View.VISIBLE}else{View.GONE}
    }

    fun updateMyLocationAndAdzan(jadwalModel: JadwalModel) {
        val locationView = requireView().findViewById<TextView>(R.id.tv_city)
        // Shows "-" when the repository has no current location.
        locationView.text = viewModel.dataRepository.currentLocation?.address ?: "-"
        // Joins date, time and the location's GMT offset, defaulting to +07:00, into one string
        // and converts it to the device timezone. The XXX offset pattern is used from API 24, and
        // older versions use Z.
        val localTime = "${jadwalModel.date} ${jadwalModel.time} ${viewModel.dataRepository.currentLocation?.gmt ?: "+07:00"}".convertDateTolocalTimezone(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { "yyyy-MM-dd HH:mm XXX" }else{"yyyy-MM-dd HH:mm Z"})
        val showJadwalView = requireView().findViewById<TextView>(R.id.tv_jadwal)
        // The title is followed by the converted time in 12-hour form with an AM/PM marker, parsed
        // with the same version-dependent offset pattern used above.
        showJadwalView.text = "${jadwalModel.title} (${localTime.dateFormatFromTimeString(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { "yyyy-MM-dd HH:mm Z" } else {
            "yyyy-MM-dd HH:mm XXX"
        }, "hh:mm aa", false)})"
    }

    private fun setupShowCaseKlinikAlfatihah() {
        // The step runs only when menus are loaded and klinikIndex is between 0 and 4, which are
        // the five grid positions on screen. Otherwise it falls through to the hafiz step.
        if (!navMenuAdapter?.mData.isNullOrEmpty() && viewModel.klinikIndex > -1 && viewModel.klinikIndex < 5) {
            val guideBuilder = GuideView.Builder(requireContext())
                    .setTitle(getString(R.string.showcase_klinik_alfatihah))
                    .setContentText(getString(R.string.showcase_desc_klinik_alfatihah))
                    .setGravity(Gravity.center)
            // The target is the grid cell's item view, which can be null if that cell has not been
            // laid out yet.
            guideView = guideBuilder.setTargetView(mViewDataBinding.recyclerNavMenus.findViewHolderForAdapterPosition(viewModel.klinikIndex)?.itemView)
                    .setDismissType(DismissType.targetView)
                    .build(object : GuideViewActionListener {
                        override fun onClickNext() {
                            guideView?.dismiss()
                            setupShowCaseAsuhHafidz()
                        }

                        override fun onClickSkip() {
                            guideView?.dismiss()
                            isShowcaseDone = true
                        }
                    })
            guideView?.show()
        } else {
            setupShowCaseAsuhHafidz()
        }
    }

    private fun setupShowCaseAsuhHafidz() {
        val guideBuilder = GuideView.Builder(requireContext())
                .setTitle(getString(R.string.donasi_titik))
                .setContentText(getString(R.string.showcase_desc__asuh_hafidz))
                .setGravity(Gravity.center)
        // The last step targets the hafiz item in MainActivity's bottom navigation and dismisses
        // on an outside tap. Both Next and Skip end the guide.
        guideView = guideBuilder.setTargetView((requireActivity() as MainActivity).findViewById<BottomNavigationView>(R.id.nav_view).findViewById(R.id.nav_asuh_hafizh))
                .setDismissType(DismissType.outside)
                .build(object : GuideViewActionListener {
                    override fun onClickNext() {
                        guideView?.dismiss()
                        isShowcaseDone = true
                    }

                    override fun onClickSkip() {
                        guideView?.dismiss()
                        isShowcaseDone = true
                    }
                })
        guideView?.show()
    }

    /**
     * These interface callbacks have no effect on the home screen.
     */
    override fun onRemove(position: Int) {}

    override fun openSeeAllUstadz() {}

    override fun seeMore(position: Int) {}
}
