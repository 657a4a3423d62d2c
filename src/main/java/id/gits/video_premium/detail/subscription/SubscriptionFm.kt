/*
 * Shows the subscription benefit screen inside VideoPremiumV2Activity and sends the user on to
 * SubscriptPaymentFm. onCreate logs analytics events, onCreateView gets SubscriptionVm, links its
 * profile, message and change events to the UI, and starts loading. onViewCreated sets up the
 * screen from intent extras; a positive "plan-id-extra" switches it to the extend layout. The view
 * model must be obtained in onCreateView before onViewCreated reads it. Results from the payment
 * flow come back through onActivityResult under request code 662.
 */
package id.gits.video_premium.detail.subscription

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.postEventBundleLatest
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.gits.video_premium.R
import id.gits.video_premium.VideoPremiumV2Activity
import id.gits.video_premium.detail.subs_payment.SubscriptPaymentFm

class SubscriptionFm : Fragment() {
    /**
     * Only obtainVm assigns this, and onCreateView calls it; onViewCreated and the radio listener
     * read it, so using it before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel : SubscriptionVm


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewModel = obtainVm()
        // A null user leaves the labels untouched; a null name or email shows as empty text.
        viewModel.userData.observe(viewLifecycleOwner, Observer {
            if (it != null){
                requireView().findViewById<TextView>(R.id.tv_uname).text = it.name ?: ""
                requireView().findViewById<TextView>(R.id.tv_uemail).text = it.email ?: ""
            }
        })

        viewModel.eventGlobalMessage.observe(viewLifecycleOwner, Observer {
            // The activity's content frame is the snackbar anchor; null or empty messages are
            // ignored.
            if (!it.isNullOrEmpty()) showSnackbarDefault(requireActivity().findViewById<ContentFrameLayout>(android.R.id.content), it, -1)
        })

        viewModel.dataChanged.observe(viewLifecycleOwner, Observer {
            // Fires after each successful reminder change and sets the host activity's result to
            // 7, unless a later setResult replaces it, as the 662 branch of onActivityResult does.
            activity?.setResult(7)
        })

        // Called after the observers are registered, so they receive the profile value it sets.
        viewModel.startWork()


        return inflater.inflate(R.layout.subscription_fm, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Two events are posted on each creation: one tagged with the origin, then one tagged with
        // the category. With home access and category 12 the second is
        // "tap_subscribe_benefit_fhome_cat_12"; otherwise it is "tap_subscribe_benefit_cat_12". A
        // null fireAnalytic skips both.
        super.onCreate(savedInstanceState)

        (requireActivity() as VideoPremiumV2Activity).fireAnalytic?.postEventBundle(
                requireActivity(),
                "tap_subscribe_benefit"+(activity?.intent?.getBooleanExtra("access-video-from-home", false) == true).let {
                    // Home access takes priority over profile origin: with both extras true the
                    // suffix is "_fhome", and with neither it is empty.
                    if (it) "_fhome" else if (activity?.intent?.getBooleanExtra("from-profile-extra", false) == true) "_profile" else ""
                })

        (requireActivity() as VideoPremiumV2Activity).fireAnalytic?.postEventBundle(
                requireActivity(),
                "tap_subscribe_benefit"+if (activity?.intent?.getBooleanExtra("access-video-from-home", false) == true) "_fhome_cat_"+(arguments?.getInt(SubscriptionFm.ARGS_VID_CAT_ID, 0) ?: 0) else "_cat_"+(arguments?.getInt(SubscriptionFm.ARGS_VID_CAT_ID, 0) ?: 0))

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 662 matches the code newInstance passes to setTargetFragment; other request codes are
        // ignored.
        if (requestCode == 662) {
            if (targetFragment != null) {
                // If this screen has its own target, the result is forwarded unchanged for that
                // fragment to handle.
                targetFragment?.onActivityResult(requestCode, resultCode, data)
            } else {
                // If the fragment is detached there is no activity to report to, so the result is
                // dropped.
                val act = activity ?: return

                // Otherwise the activity closes with result 5. is-extend-extra is true for a
                // positive plan id, such as 3. is-subscription-failed is true only when resultCode
                // is exactly 3367.
                val intent = Intent()
                intent.putExtra("is-extend-extra", (act.intent?.getIntExtra("plan-id-extra", 0) ?: 0) > 0)
                intent.putExtra("is-subscription-failed", resultCode == 3367)
                act.setResult(5, intent)
                act.finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the radio buttons are checked below; a missing extra gives "", which matches
        // no option, so no button gets checked.
        viewModel.reminderType = activity?.intent?.getStringExtra("notif-reminder-type-extra") ?: ""
        requireView().findViewById<Toolbar>(R.id.subs_toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        // The title, the section visibility and btn_agree's visibility all use this same check: a
        // positive plan id shows the extend variant, and 0 or absent shows the subscribe variant.
        requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(if ((activity?.intent?.getIntExtra("plan-id-extra", 0) ?: 0) > 0) R.string.pelanggan else R.string.subscription)

        requireView().findViewById<LinearLayout>(R.id.lin_tnc_subs).visibility = if ((activity?.intent?.getIntExtra("plan-id-extra", 0) ?: 0) > 0) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lin_extend_subs).visibility = if ((activity?.intent?.getIntExtra("plan-id-extra", 0) ?: 0) > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_valid_date).text = activity?.intent?.getStringExtra("expire-date-extra") ?: ""

        // Unlike btn_agree_continue, this button logs the series id before opening the payment
        // screen; a missing argument is logged as 0.
        requireView().findViewById<Button>(R.id.btn_agree).setOnClickListener {

            (requireActivity() as VideoPremiumV2Activity).fireAnalytic?.postEventBundleLatest(
                    requireContext(), "tap_subscribe_benefit"){
                putInt("video_series_id", arguments?.getInt(SubscriptionFm.ARGS_VID_SERIES_ID) ?: 0)
            }

            (requireActivity() as VideoPremiumV2Activity).replaceFragmentInActivityWithBackStack(SubscriptPaymentFm.newInstance((arguments?.getInt(SubscriptionFm.ARGS_VID_SERIES_ID)
                    ?: 0), this, (arguments?.getInt(SubscriptionFm.ARGS_VID_CAT_ID) ?: 0)), R.id.frame_container)
        }

        // Same back-stacked navigation into frame_container as btn_agree, but without the
        // analytics event.
        requireView().findViewById<Button>(R.id.btn_agree_continue).setOnClickListener {
            (requireActivity() as VideoPremiumV2Activity).replaceFragmentInActivityWithBackStack(SubscriptPaymentFm.newInstance((arguments?.getInt(SubscriptionFm.ARGS_VID_SERIES_ID)
                    ?: 0), this, (arguments?.getInt(SubscriptionFm.ARGS_VID_CAT_ID) ?: 0)), R.id.frame_container)
        }

        requireView().findViewById<Button>(R.id.btn_agree).visibility = if ((activity?.intent?.getIntExtra("plan-id-extra", 0) ?: 0) > 0) View.GONE else View.VISIBLE

        // Registered before the isChecked assignments below, so checking the saved option from
        // code fires this listener. The equality guard stops that from sending a request; any id
        // other than rb_1 or rb_2 maps to "both".
        requireView().findViewById<RadioGroup>(R.id.rg_reminder).setOnCheckedChangeListener { _, i ->
            val msg = when (i) {
                R.id.rb_1 -> "six_hour_before"
                R.id.rb_2 -> "one_day_before"
                else -> "both"
            }
            //  the same reminder type with current setting
            if (msg == viewModel.reminderType) return@setOnCheckedChangeListener

            // Only a changed choice reaches the server, and the view model updates reminderType
            // only after that request succeeds.
            viewModel.changeReminderType(msg)
        }
        // Example: reminderType "one_day_before" checks rb_2; the listener computes the same
        // string and returns early.
        requireView().findViewById<RadioButton>(R.id.rb_1).isChecked = viewModel.reminderType == "six_hour_before"
        requireView().findViewById<RadioButton>(R.id.rb_2).isChecked = viewModel.reminderType == "one_day_before"
        requireView().findViewById<RadioButton>(R.id.rb_3).isChecked = viewModel.reminderType == "both"
    }

    fun obtainVm() : SubscriptionVm{
        // Scoped to this fragment, so the same instance is returned across configuration changes.
        viewModel = ViewModelProviders.of(this).get(SubscriptionVm::class.java)
        return viewModel
    }

    companion object {
        const val ARGS_VID_SERIES_ID: String = "video-series-id"
        const val ARGS_VID_CAT_ID = "video-cat-id"
        /**
         * Omitted ids are stored as 0, and readers in this class also fall back to 0.
         */
        fun newInstance(videoSeriesId: Int = 0, targetFm: Fragment? = null, categoryId: Int = 0): SubscriptionFm {
            val fm = SubscriptionFm()
            val args = Bundle()
            args.putInt(ARGS_VID_SERIES_ID, videoSeriesId)
            args.putInt(ARGS_VID_CAT_ID, categoryId)
            fm.arguments = args
            // Request code 662 pairs with the check in onActivityResult.
            if (targetFm != null) fm.setTargetFragment(targetFm, 662)

            return fm
        }
    }

}
