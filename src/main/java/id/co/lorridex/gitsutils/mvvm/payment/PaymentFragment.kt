/*
 * Shows a payment page inside a WebView and turns what that page does into an activity or fragment
 * result. The caller passes a JSON-encoded PaymentModel and an integer payment type. setupViews
 * decodes the model, builds the endpoint URL and query string for that type, and loads it with
 * bearer headers where the type needs them. The WebViewClient watches navigations and errors,
 * records failure in the shared PaymentViewModel's isPaymentFailed flag, and toggles
 * eventRequesting, which drives the progress bar. When a finished URL matches a completion
 * pattern, handlePage posts Firebase Analytics events and then finishes the activity, pops the
 * back stack or reports to the target fragment; obtainVm must run before the page loads because
 * the client callbacks read the viewModel field it fills.
 */
package id.co.lorridex.gitsutils.mvvm.payment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import id.ac.unpad.profolio.util.ext.logE
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.data.model.param.PaymentModel
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteService
import id.co.lorridex.gitsutils.extensions.actionOnResume
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.postEventBundleLatest
import timber.log.Timber

class PaymentFragment: Fragment(){
    /**
     * Set in onActivityCreated, and every use goes through ?., so any analytics call made before
     * then is skipped rather than failing.
     */
    var fireAnalytics: FirebaseAnalytics? = null

    companion object{
        const val PAYMENT_ARGS = "payment-args"
        const val PAYMENT_TYPE = "payment-type"

        /**
         * The paymentParam string is parsed again by convertToPaymentModel on every use, so it has
         * to be JSON for PaymentModel. Target fragment and request code are set only when both are
         * given; without them, the targetFragment callbacks in handlePage for types 2, 3, 8 and 9
         * do nothing.
         */
        fun newInstance(paymentParam: String, paymentType: Int, targetFragment: Fragment? = null, requestCode: Int? = null) =
            PaymentFragment().also {
                it.arguments = Bundle().also { bundles ->
                    bundles.putString(PAYMENT_ARGS, paymentParam)
                    bundles.putInt(PAYMENT_TYPE, paymentType)
                }

                if (targetFragment != null && requestCode != null){
                    it.setTargetFragment(targetFragment, requestCode)
                }
            }
    }

    /**
     * Filled only by obtainVm. The WebViewClient reads this field directly instead of calling
     * obtainVm, so it stays null until obtainVm has run once, which onCreateView does first.
     */
    var viewModel: PaymentViewModel? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireContext is valid here because the fragment is already attached when this callback
        // runs.
        fireAnalytics = FirebaseAnalytics.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This observer registration is what first fills the viewModel field. The progress bar is
        // looked up on each change, so it shows while eventRequesting is true and hides when it
        // turns false; a null value leaves the bar as it is.
        obtainVm()?.eventRequesting?.observe(viewLifecycleOwner, Observer { state ->
            state?.let { requesting ->
                requireView().findViewById<ProgressBar>(R.id.progbar_donate).visibility = if (requesting) View.VISIBLE else View.GONE
            }
        })

        return inflater.inflate(R.layout.payment_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews needs the inflated view, because it finds the toolbar and the WebView through
        // requireView().
        setupViews()
    }

    // Builds with a package name containing ".dev" talk to the development server
    private fun paymentBaseUrl(isV2: Boolean = false): String {
        val isDev = requireContext().packageName.contains(".dev")
        // isV2 is passed as true only for types 2 and 8; every other type uses the v1 path.
        // Release builds route their base through DataRemoteService.withServerSetting.
        return if (isV2) {
            if (isDev) "http://203.0.113.10:9090/api/v2/" else DataRemoteService.withServerSetting("https://cms.example/api/v2/")
        } else {
            if (isDev) "http://203.0.113.10:9090/api/v1/" else DataRemoteService.withServerSetting("https://cms.example/api/v1/")
        }
    }

    fun setupViews(){
        // getInt returns 0 when the bundle exists but lacks the key, so the default of 1 applies
        // only when there are no arguments at all. For example, null arguments give 1 (the hafidz
        // endpoint), while a bundle without PAYMENT_TYPE gives 0, which falls to the zakat branch.
        val paymentType = arguments?.getInt(PAYMENT_TYPE) ?: 1

        // Only types 3, 8 and 9 show the toolbar, and its navigation icon forwards to the
        // activity's back press.
        if (paymentType == 3 || paymentType == 8 || paymentType == 9){
            requireView().findViewById<Toolbar>(R.id.payment_toolbar).let {
                it.visibility = View.VISIBLE

                it.setNavigationOnClickListener {
                    requireActivity().onBackPressed()
                }
            }
        } else{
            requireView().findViewById<Toolbar>(R.id.payment_toolbar).visibility = View.GONE
        }

        with(requireView().findViewById<WebView>(R.id.webview_donate)){
            // CookieManager is process-wide, so accepting cookies here affects every WebView in
            // the app.
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            settings.javaScriptEnabled = true
            // LOAD_NO_CACHE sends every load to the network, so a reopened payment page is fetched
            // fresh.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled = true

            settings.builtInZoomControls = false
            settings.displayZoomControls = false

            settings.useWideViewPort = true
            // Script-opened windows and multiple windows are turned off, which keeps the flow in
            // this one WebView where the client below sees each navigation.
            settings.javaScriptCanOpenWindowsAutomatically = false
            settings.setSupportMultipleWindows(false)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, third-party cookies need a per-WebView opt-in; the same
                // WebView is looked up again and passed in.
                cookieManager.setAcceptThirdPartyCookies(requireView().findViewById<WebView>(R.id.webview_donate), true)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // MIXED_CONTENT_NEVER_ALLOW blocks http resources from loading inside an https
                // page.
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }

            webChromeClient = WebChromeClient()

            webViewClient = object : WebViewClient(){
                // This is the request-based overload. It applies the scheme test only on Lollipop
                // and later; otherwise it returns false and leaves the WebView to load the URL.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        // A null request or URL parses from an empty string. Its null scheme
                        // becomes "", so no app scheme matches and the page loads normally.
                        val uri = Uri.parse(request?.url?.toString() ?: "")
                        val scheme = uri.scheme ?: ""

                        if (scheme.contains("gojek") || scheme.contains("weltarex") || scheme.contains("shopeeid") || scheme.contains("market")) {
                            try {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = uri

                                // When the fragment is detached, the intent is skipped but true is
                                // still returned, so the WebView still does not load the link.
                                if (!isDetached()){
                                    requireActivity().startActivity(intent)
                                }

                                // Returning true tells the WebView it must not load this URL
                                // itself.
                                return true
                            } catch (e: ActivityNotFoundException) {
                                // If no app handles the scheme, a store page is opened instead,
                                // and the method goes on to return false.
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/")))
                            }
                        }
                    }

                    return false
                }

                // This is the string-based overload, used by older WebView versions. It repeats
                // the scheme test and intent handoff of the request overload, so a change to the
                // scheme list belongs in both.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                    val uri = Uri.parse(url ?: "")
                    val scheme = uri.scheme ?: ""

                    if (scheme.contains("gojek") || scheme.contains("weltarex") || scheme.contains("shopeeid") || scheme.contains("market")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse (url ?: "")

                            if (!isDetached()){
                                requireActivity().startActivity(intent)
                            }

                            return true
                        } catch (e: ActivityNotFoundException) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/")))
                        }
                    }

                    return false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Each page start turns the spinner on; onPageFinished turns it off again, but
                    // only when the finished URL is non-null.
                    viewModel?.eventRequesting?.value = true
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Only an HTTP error on this exact response endpoint counts. A 200 clears
                        // an earlier failure, while any other code or a null response sets it;
                        // errors on other resources leave the flag alone.
                        if (request?.url.toString() == "https://backend.example/api/v1/payment/response"){
                            viewModel?.isPaymentFailed = errorResponse == null || errorResponse.statusCode != 200
                        }

                        super.onReceivedHttpError(view, request, errorResponse)
                    }
                }

                // Routing depends only on substrings of the finished URL plus the paymentType
                // captured in setupViews. The order of the checks decides which branch wins when a
                // URL holds more than one marker.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // A null URL skips both the result checks and the spinner reset at the end.
                    url?.let {
                        // Type 2 has its own completion URLs. A "payment/status" page that also
                        // contains "success" reads its klinik_alfatihah_id query value, and any
                        // other status page marks the payment failed.
                        if (paymentType == 2){
                            if (it.contains("payment/status")){
                                if (it.contains("success")){
                                    val uri = Uri.parse (it)
                                    val klinikIdFatihah = uri.getQueryParameter("klinik_alfatihah_id")
                                    // Success is the inverse of isPaymentFailed, and defaults to
                                    // true if the view model is missing. An absent or empty
                                    // klinik_alfatihah_id becomes 0, while
                                    // "?klinik_alfatihah_id=12" passes idKlinik 12.
                                    handlePage(paymentType, viewModel?.isPaymentFailed?.not() ?: true, idKlinik = if (klinikIdFatihah.isNullOrEmpty()) 0 else klinikIdFatihah.toInt())
                                } else{
                                    viewModel?.isPaymentFailed = true
                                    handlePage(paymentType, viewModel?.isPaymentFailed?.not() ?: true)
                                }
                            } else if (it.contains("#activity")){
                                // A URL containing "#activity" takes the virtual-account path,
                                // which closes the activity whatever the payment flag says.
                                handlePage(paymentType, isPaymentSuccess = viewModel?.isPaymentFailed?.not() ?: true, isVirtualAccount = true)
                            }
                        } else{
                            if (it.contains("#activity")){
                                handlePage(paymentType, isPaymentSuccess = viewModel?.isPaymentFailed?.not() ?: true, isVirtualAccount = true)
                            }else if (it.contains("response")){
                                val uri = Uri.parse (it)

                                if (uri.getQueryParameter("transaction_status") != "pending"){
                                    if (it.contains("status")){
                                        // A missing status parameter becomes "0", and only status
                                        // 2 counts as success. So "status=2" clears the flag,
                                        // "status=1" sets it, and a URL without "status" keeps
                                        // what the HTTP error callback recorded.
                                        val status = (uri.getQueryParameter("status") ?: "0").toInt()
                                        viewModel?.isPaymentFailed = status != 2
                                    }

                                    handlePage(paymentType, isPaymentSuccess = viewModel?.isPaymentFailed?.not() ?: true)
                                }
                            } else if (it.contains("https://auth2.e2pay.co.id/e2pay-controller/error")){
                                // Reaching this fixed gateway error URL always reports failure.
                                handlePage(paymentType, false)
                            }
                        }

                        // The spinner goes off after every non-null finish, whether or not a
                        // result was handled.
                        viewModel?.eventRequesting?.value = false
                    }
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    // This is the older error overload. Only a failure loading the response
                    // endpoint changes the flag, marking the payment failed whenever errorCode is
                    // not 200.
                    if ((failingUrl ?: "") == "https://backend.example/api/v1/payment/response"){
                        viewModel?.isPaymentFailed = errorCode != 200
                    }

                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    // The request-based error callback only logs; it never changes
                    // isPaymentFailed.
                    logE(PaymentFragment::class, error.toString())
                    super.onReceivedError(view, request, error)
                }
            }

            // If the arguments fail to parse, the whole load is skipped and the WebView stays
            // empty.
            convertToPaymentModel()?.let {
                // Each branch below assigns url exactly once, as the val requires. The first
                // parameter starts with '?' and the rest are joined with '&'.
                val url: StringBuffer
                val headers = HashMap<String, String>()

                when(paymentType){
                    1->{
                        fireAnalytics?.setCurrentScreen(requireActivity(), "Hafiz${this@PaymentFragment::class.simpleName}", null)
                        url = StringBuffer(paymentBaseUrl() + "payment/hafidz")
                        url.append("?id_hafidz=${it.idHafidz}")
                        url.append("&amount=${it.amount}")
                        url.append("&anonim=${if (it.isAnonym) 1 else 0}")

                        // Logged-in donors are identified by the bearer token, while guests send
                        // name, email and phone URL-encoded in the query. The festival id is sent
                        // only for logged-in users with a positive eventId.
                        if (viewModel?.isLoggedIn == true){
                            if (it.eventId > 0){
                                url.append("&id_festival=${it.eventId}")
                            }

                            headers["Authorization"] = "Bearer ${viewModel?.dataRepository?.userToken}"
                            headers["Accept"] = "application/json"
                        } else{
                            url.append("&name=${Uri.encode(it.name)}")
                            url.append("&email=${Uri.encode(it.email)}")
                            url.append("&phone_number=${Uri.encode(it.phoneNum)}")
                        }

                        url.append("&id_payment=${it.paymentId}")
                    }
                    // Types 2, 3, 6, 7, 8, 9 and the default branch append "00" to the amount as
                    // text, so an amount of 150 is sent as 15000; types 1 and 4 send it unchanged.
                    // Type 2 uses the v2 base and adds festival and coupon ids only when they are
                    // positive.
                    2->{
                        url = StringBuffer(paymentBaseUrl(true) + "payment/klinik-alfatihah")
                        url.append("?amount=${it.amount}00")
                        if (it.eventId > 0) url.append("&festival_id=${it.eventId}")
                        if (it.couponId > 0) url.append("&coupon_id=${it.couponId}")
                        url.append("&payment_id=${it.paymentId}")

                        headers["Authorization"] = "Bearer ${viewModel?.dataRepository?.userToken}"
                        headers["Accept"] = "application/json"
                    }
                    // Video premium takes the user id from the repository rather than the model,
                    // and sends the coupon as id_voucher.
                    3->{
                        fireAnalytics?.setCurrentScreen(requireActivity(), "VideoPremium${this@PaymentFragment::class.simpleName}", null)
                        url = StringBuffer(paymentBaseUrl() + "payment/video-premium")
                        url.append("?id_video_series=${it.idVideoSeries}")
                        url.append("&amount=${it.amount}00")
                        url.append("&id_user=${viewModel?.dataRepository?.userId}")

                        if (it.eventId > 0){
                            url.append("&id_festival=${it.eventId}")
                        }
                        if (it.couponId > 0){
                            url.append("&id_voucher=${it.couponId}")
                        }

                        url.append("&id_payment=${it.paymentId}")

                        headers["Authorization"] = "Bearer ${viewModel?.dataRepository?.userToken}"
                        headers["Accept"] = "application/json"
                    }
                    // Charity uses the same logged-in versus guest split as type 1, but never
                    // sends a festival id.
                    4 ->{
                        fireAnalytics?.setCurrentScreen(requireActivity(), "Charity${this@PaymentFragment::class.simpleName}", null)
                        url = StringBuffer(paymentBaseUrl() + "payment/charity")
                        url.append("?id_charity=${it.charityId}")
                        url.append("&amount=${it.amount}")
                        url.append("&anonim=${if (it.isAnonym) 1 else 0}")

                        if (viewModel?.isLoggedIn == true){
                            headers["Authorization"] = "Bearer ${viewModel?.dataRepository?.userToken}"
                            headers["Accept"] = "application/json"
                        } else{
                            url.append("&name=${Uri.encode(it.name)}")
                            url.append("&email=${Uri.encode(it.email)}")
                            url.append("&phone_number=${Uri.encode(it.phoneNum)}")
                        }

                        url.append("&id_payment=${it.paymentId}")
                    }
                    6->{
                        headers["Authorization"] = "Bearer ${viewModel?.dataRepository?.userToken}"
                        headers["Accept"] = "application/json"

                        url = StringBuffer(paymentBaseUrl() + "payment/kurban")
                        url.append("?amount=${it.amount}00")
                        // Type 6 sends zakatType as id_type along with the kurban type. Each
                        // wajibZakat entry becomes its own encoded name[] parameter, so ["A","B"]
                        // adds "&name[]=A&name[]=B", and an empty list adds none.
                        url.append("&id_type=${it.zakatType}")
                        url.append("&id_kurban_type=${it.kurbanTypeId}")

                        it.wajibZakat.forEach {nama ->
                            url.append("&name[]=${Uri.encode(nama)}")
                        }

                        url.append("&id_payment=${it.paymentId}")
                    }
                    7->{
                        headers["Authorization"] = "Bearer ${viewModel?.dataRepository?.userToken}"
                        headers["Accept"] = "application/json"

                        url = StringBuffer(paymentBaseUrl() + "payment/festival")
                        url.append("?festival_id=${it.eventId}")
                        url.append("&amount=${it.amount}00")
                        url.append("&payment_id=${it.paymentId}")
                        // Festival payments always carry transaction_type=infaq and send eventId
                        // even when it is not positive.
                        url.append("&transaction_type=infaq")
                    }
                    8->{
                        // Subscription URLs use the v2 base and add the series, festival and
                        // coupon ids only when each is positive.
                        url = StringBuffer(paymentBaseUrl(true) + "payment/subscribe")
                        url.append("?amount=${it.amount}00")

                        if (it.idVideoSeries > 0){
                            url.append("&video_series_id=${it.idVideoSeries}")
                        }

                        if (it.eventId > 0){
                            url.append("&id_festival=${it.eventId}")
                        }

                        if (it.couponId > 0){
                            url.append("&coupon_accepter_id=${it.couponId}")
                        }

                        // Both flags come from the host activity's intent, not the arguments.
                        // is_extend is written as the text true or false, and is true when
                        // plan-id-extra is above 0.
                        val fromHome = activity?.intent?.getBooleanExtra("access-video-from-home", false) == true

                        if (fromHome){
                            url.append("&payment_via=mobile_home")
                        }

                        url.append("&is_extend=${(activity?.intent?.getIntExtra("plan-id-extra", 0) ?: 0) > 0}")

                        // A paymentId of 0 or less is sent as 10.
                        url.append("&payment_id=${if (it.paymentId > 0) it.paymentId else 10}")
                        url.append("&plan_id=${it.planId}")

                        headers["Authorization"] = "Bearer ${viewModel?.dataRepository?.userToken}"
                        headers["Accept"] = "application/json"
                    }
                    9->{
                        // Appreciation payments always send the series id and the bearer header,
                        // with no optional parameters.
                        url = StringBuffer(paymentBaseUrl() + "payment/appreciate-video")
                        url.append("?video_series_id=${it.idVideoSeries}")
                        url.append("&amount=${it.amount}00")
                        url.append("&payment_id=${it.paymentId}")

                        headers["Authorization"] = "Bearer ${viewModel?.dataRepository?.userToken}"
                        headers["Accept"] = "application/json"
                    }
                    else->{
                        // Types 0, 5 and any unlisted value use the zakat endpoint and always send
                        // the bearer header.
                        headers["Authorization"] = "Bearer ${viewModel?.dataRepository?.userToken}"
                        headers["Accept"] = "application/json"

                        url = StringBuffer(paymentBaseUrl() + "payment/zakat")
                        url.append("?amount=${it.amount}00")
                        url.append("&id_type=${it.zakatType}")

                        if (paymentType == 6){
                            url.append("&id_kurban_type=${it.kurbanTypeId}")
                        }

                        it.wajibZakat.forEach {nama ->
                            url.append("&name[]=${Uri.encode(nama)}")
                        }

                        url.append("&id_payment=${it.paymentId}")
                    }
                }

                Timber.d(url.toString())

                // loadUrl with the header map sends the Authorization and Accept headers with this
                // request; branches that left the map empty load without them.
                loadUrl(url.toString(), headers)
            }
        }
    }

    /**
     * Ends the payment flow for a finished page. The guard means WebView callbacks that arrive
     * after the fragment has left its activity do nothing.
     */
    private fun handlePage(paymentType: Int, isPaymentSuccess: Boolean, isVirtualAccount: Boolean = false, idKlinik: Int = 0){
        if (activity != null && isAdded){
            // The virtual-account path ignores isPaymentSuccess and skips the notification events.
            // It always returns RESULT_OK with result-payment-activity set to true.
            if (isVirtualAccount){
                requireActivity().setResult(Activity.RESULT_OK, Intent().also {
                    it.putExtra("result-payment-activity", true)
                })
                requireActivity().finish()
            } else{
                if (isPaymentSuccess){
                    // The notification analytics run before the per-type handling for every result
                    // that is not a virtual-account result.
                    setNotifTransactionSuccess()
                } else{
                    setNotifTransactionFailed()
                }

                when(paymentType){
                    // Festival payments close the activity with RESULT_OK whether or not they
                    // succeeded, adding extra-event-id only when the arguments still parse.
                    7->{
                        requireActivity().let {
                            it.setResult(Activity.RESULT_OK, Intent().also { intent ->
                                convertToPaymentModel()?.let {pModel ->
                                    intent.putExtra("extra-event-id", pModel.eventId)
                                }
                            })

                            it.finish()
                        }
                    }
                    // On success, a positive eventId closes the activity with that id as its
                    // result. Otherwise the back stack is popped inside actionOnResume; a failure
                    // only posts the event and leaves the page open.
                    1->{
                        fireAnalytics?.postEventBundle(requireActivity(), if (isPaymentSuccess) "success_payment_hafiz" else "failed_payment_hafiz")

                        if (isPaymentSuccess && convertToPaymentModel() != null){
                            if ((convertToPaymentModel()!!.eventId > 0)) {
                                activity?.let { act ->
                                    act.setResult(Activity.RESULT_OK, Intent().also { intent ->
                                        intent.putExtra("extra-event-id", convertToPaymentModel()?.eventId)
                                    })
                                }
                                activity?.finish()
                            } else{
                                actionOnResume {
                                    // Popping with a null name and POP_BACK_STACK_INCLUSIVE
                                    // removes every back stack entry, not just this fragment.
                                    activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                }
                            }
                        }
                    }
                    2->{
                        fireAnalytics?.postEventBundle(requireActivity(), if (isPaymentSuccess) "klinik_payment_success" else "klinik_payment_failed")

                        if (isPaymentSuccess && convertToPaymentModel() != null){
                            if ((convertToPaymentModel()!!.eventId > 0)) {
                                activity?.let { act ->
                                    act.setResult(Activity.RESULT_OK, Intent().also { intent ->
                                        intent.putExtra("extra-event-id", convertToPaymentModel()?.eventId)
                                    })
                                }
                                activity?.finish()
                            } else{
                                actionOnResume {
                                    activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                                    // After the pop, the target fragment receives RESULT_OK with
                                    // the idKlinik value passed from onPageFinished under
                                    // id-klinik-fatihah-extra. On failure it receives nothing.
                                    targetFragment?.also {
                                        it.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().also { intent ->
                                            intent.putExtra("id-klinik-fatihah-extra", idKlinik)
                                        })
                                    }
                                }
                            }
                        }
                    }
                    3, 8->{
                        if (paymentType == 3){
                            fireAnalytics?.postEventBundle(requireActivity(), if (isPaymentSuccess) "video_payment_success" else "video_payment_failed")
                        }

                        // A type 8 success opened from home with vidCategoryId 4 posts
                        // "subscribe_payment_success_fhome", then a detailed
                        // "subscribe_payment_success" bundle, then
                        // "subscribe_payment_success_fhome_cat_4". Opened from profile, the first
                        // event becomes "subscribe_payment_success_profile" and the last
                        // "subscribe_payment_success_cat_4".
                        if (paymentType == 8){
                            val status = if(isPaymentSuccess) "subscribe_payment_success" else "subscribe_payment_failed"
                            var source = ""

                            val fromHome = activity?.intent?.getBooleanExtra("access-video-from-home", false) == true
                            if (fromHome){
                                source = "_fhome"
                            }else{
                                val fromProfile = activity?.intent?.getBooleanExtra("from-profile-extra", false) == true
                                if (fromProfile){
                                    source = "_profile"
                                }
                            }

                            fireAnalytics?.postEventBundle(requireActivity(), status + source)

                            fireAnalytics?.postEventBundleLatest(requireActivity(), status) {
                                // Each bundle field parses the arguments again, falling back to 0
                                // when parsing fails. is_extend is computed the same way as the
                                // flag sent in the URL.
                                putString("subscribe_via", if ((convertToPaymentModel()?.idVideoSeries ?: 0) > 0) "video" else "profile")
                                putInt("video_series_id", convertToPaymentModel()?.idVideoSeries ?: 0)
                                putInt("plan_id", convertToPaymentModel()?.planId ?: 0)
                                putInt("coupon_id", convertToPaymentModel()?.couponId ?: 0)
                                putInt("payment_id", convertToPaymentModel()?.paymentId ?: 0)

                                val isExtend = (activity?.intent?.getIntExtra("plan-id-extra", 0) ?: 0) > 0
                                putBoolean("is_extend", isExtend)
                            }

                            val fromHome2 = activity?.intent?.getBooleanExtra("access-video-from-home", false) == true
                            var categoryId = if (fromHome2) convertToPaymentModel()?.vidCategoryId ?: 0 else convertToPaymentModel()?.vidCategoryId ?: 0
                            val onLabel = if (fromHome2) "_fhome_cat_" else "_cat_"

                            fireAnalytics?.postEventBundle(requireActivity(), status + "$onLabel${categoryId}")
                        }

                        // For types 3 and 8, a success with a positive eventId closes the activity
                        // with that id. Otherwise the target fragment gets RESULT_OK before the
                        // back stack is popped, and a success whose arguments no longer parse does
                        // neither.
                        if (isPaymentSuccess){
                            if (convertToPaymentModel() != null){
                                if ((convertToPaymentModel()!!.eventId > 0)) {
                                    activity?.let { act ->
                                        act.setResult(Activity.RESULT_OK, Intent().also { intent ->
                                            intent.putExtra("extra-event-id", convertToPaymentModel()?.eventId)
                                        })
                                    }
                                    activity?.finish()
                                } else{
                                    targetFragment?.also {
                                        it.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent())
                                    }

                                    actionOnResume {
                                        activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    }
                                }
                            }
                        }else{
                            // result code for a failed payment
                            targetFragment?.also {
                                it.onActivityResult(targetRequestCode, 3367, Intent())
                            }
                        }
                    }
                    // Type 9 posts no analytics. Success reports RESULT_OK to the target fragment
                    // and pops the back stack; failure reports the failure code and leaves the
                    // page open.
                    9->{
                        if (isPaymentSuccess){
                            targetFragment?.also {
                                it.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent())
                            }

                            actionOnResume {
                                activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            }
                        }else{
                            // result code for a failed payment
                            targetFragment?.also {
                                it.onActivityResult(targetRequestCode, 3367, Intent())
                            }
                        }
                    }
                    // Charity pops the back stack only on success; a failure leaves the WebView on
                    // the gateway page.
                    4->{
                        fireAnalytics?.postEventBundle(requireActivity(), if (isPaymentSuccess) "success_payment_charity" else "failed_payment_charity")

                        if (isPaymentSuccess) {
                            actionOnResume {
                                activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            }
                        }
                    }
                    5, 6->{
                        // The type 5 event is posted whatever the outcome. Both types close the
                        // activity with RESULT_OK only on success.
                        if (paymentType == 5){
                            fireAnalytics?.postEventBundle(requireActivity(), "zakat_success_payment")
                        }

                        if (isPaymentSuccess){
                            requireActivity().let {
                                it.setResult(Activity.RESULT_OK)
                                it.finish()
                            }
                        }
                    }
                    else->{
                        // Remaining types close the activity on success and do nothing on failure.
                        if (isPaymentSuccess){
                            requireActivity().let {
                                it.setResult(Activity.RESULT_OK)
                                it.finish()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the repository's isFromNotif value. A non-empty value, for example "abc", posts
     * "notification_transaction_success" and "notification_transaction_success_abc" and is then
     * cleared to "" so a later result does not post it again. An empty value posts nothing, and
     * null also passes the check.
     */
    fun setNotifTransactionSuccess(){
        val notifId = obtainVm()?.dataRepository?.isFromNotif

        if (notifId == null || !notifId.isEmpty()){
            fireAnalytics?.postEventBundle(requireContext(), "notification_transaction_success")
            fireAnalytics?.postEventBundle(requireContext(), "notification_transaction_success_${obtainVm()?.dataRepository?.isFromNotif}")

            // reset
            obtainVm()?.dataRepository?.isFromNotif = ""
        }
    }

    /**
     * Mirrors the success variant with the failure event names, posting the suffixed event first
     * and clearing isFromNotif in the same way.
     */
    fun setNotifTransactionFailed(){
        val notifId = obtainVm()?.dataRepository?.isFromNotif

        if (notifId == null || !notifId.isEmpty()){
            fireAnalytics?.postEventBundle(requireContext(), "notification_transaction_failed_${obtainVm()?.dataRepository?.isFromNotif}")
            fireAnalytics?.postEventBundle(requireContext(), "notification_transaction_failed")

            // reset
            obtainVm()?.dataRepository?.isFromNotif = ""
        }
    }

    /**
     * Parses the arguments again on every call, so each caller gets a fresh PaymentModel. Any
     * exception is printed and turned into null, which every caller treats as having no model.
     */
    private fun convertToPaymentModel(): PaymentModel? {
        return try {
            val paymentArgs = arguments?.getString(PAYMENT_ARGS, "")
            Gson().fromJson(paymentArgs, PaymentModel::class.java)
        } catch (exception: Exception){
            exception.printStackTrace()
            null
        }
    }

    /**
     * ViewModelProviders scopes the view model to this fragment, so repeated calls return the same
     * instance while the fragment lives. Each call also refreshes the viewModel field that the
     * WebViewClient reads.
     */
    fun obtainVm(): PaymentViewModel? {
        viewModel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)
        return viewModel
    }
}
