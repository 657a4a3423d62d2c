/*
 * Shows the signed-in user's profile and routes the profile screen's taps to sign-out,
 * subscription, coupon, help, feedback and terms screens. onCreateView gets the fragment-scoped
 * ProfileViewModel, attaches observers for loading, messages, logout and user data, then calls
 * start() on it. onViewCreated wires the click and refresh listeners. Views are always looked up
 * with requireView(), so view access stays inside observers or listeners that run once the layout
 * exists. Sign-out clears the repository, Firebase and Google sessions, then asks MainActivity to
 * reselect the profile tab and reload.
 */
package id.gits.gitsmvvmkotlin.main.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.databinding.DialogLogoutBinding
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.util.SubscriptionDialog

class ProfileFragment : Fragment(), ProfileUserActionListener {

    /**
     * Assigned only by obtainVm(), which onCreateView calls before any listener or observer can
     * read it.
     */
    private lateinit var viewModel: ProfileViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The observers are bound to viewLifecycleOwner, and LiveData delivers only once that
        // owner is started. That happens after the inflated layout is returned, so requireView()
        // inside the callbacks finds the view.
        obtainVm().apply {
            eventLogout.observe(viewLifecycleOwner, Observer { logout() })
            eventRequesting.observe(viewLifecycleOwner, Observer { isLoading ->
                isLoading?.let {
                    // A null loading flag is ignored. Any non-null value also stops the
                    // pull-to-refresh spinner, so it clears whether or not the request is still
                    // running.
                    requireView().findViewById<ProgressBar>(R.id.progbar_profile).visibility =
                            if (it) View.VISIBLE else View.GONE
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_profile).isRefreshing =
                            false
                }
            })

            eventMessage.observe(viewLifecycleOwner, Observer {
                it?.let {
                    view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
                }
            })

            // Each emission rewrites every profile field. A null name or email becomes an empty
            // string.
            userLiveData.observe(viewLifecycleOwner, Observer { user ->
                requireView().findViewById<TextView>(R.id.tv_uname).text = user?.name ?: ""
                requireView().findViewById<TextView>(R.id.tv_email).text = user?.email ?: ""
                requireView().findViewById<ImageView>(R.id.imgv_profile)
                    .loadImage(user?.avatar)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_profile).isRefreshing =
                        false
                // The title and description depend only on whether a subscription object exists,
                // not on its dates.
                requireView().findViewById<TextView>(R.id.tv_title).text =
                    if (user.subscription != null) getString(R.string.ur_subscriber) else getString(
                        R.string.click_to_subscribe
                    )
                requireView().findViewById<TextView>(R.id.tv_descr).text =
                    if (user.subscription != null) {
                        // The "#" placeholder in the localized string is replaced with validTo
                        // converted from the yyyy-MM-dd HH:mm:ss pattern to day, full month name
                        // and year. A null validTo is passed as an empty string.
                        getString(R.string.berlaku_sampai).replace(
                            "#", dateFormatFromTimeString(
                                user.subscription?.validTo ?: "",
                                "yyyy-MM-dd HH:mm:ss",
                                "dd MMMM yyyy",
                                true
                            )
                        )
                    } else {
                        getString(R.string.belum_subscribe)
                    }

                // Opened from a notification: go straight to the subscription screen once
                if (activity?.intent?.getBooleanExtra("is-from-notif", false) == true) {
                    subscribeFromProfile()
                    // Removing the extra makes the notification jump happen once, so later
                    // emissions (a pull-to-refresh, for example) don't reopen the subscription
                    // screen.
                    activity?.intent?.removeExtra("is-from-notif")
                }
            })
        }.start()

        return inflater.inflate(R.layout.profile_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    /**
     * The local repository session is cleared first, then Firebase, then Google. Only after that
     * does MainActivity refresh in signed-out state.
     */
    override fun logout() {
        viewModel.dataRepository.logout()
        FirebaseAuth.getInstance().signOut()

        // These options repeat the profile scope, server auth code, ID token and email requests
        // with the same web client id for the sign-out client.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope(Scopes.PROFILE))
            .requestServerAuthCode(requireContext().getString(R.string.web_client_id))
            .requestIdToken(requireContext().getString(R.string.web_client_id))
            .requestEmail()
            .build()
        GoogleSignIn.getClient(requireActivity(), gso).signOut()

        (requireActivity() as MainActivity).reSelectProfileTab()
        (requireActivity() as MainActivity).refreshData(true)
    }

    override fun moveToEdit(isFromSocmed: Boolean) {
        // The target screen is opened by class name, so a rename there is not caught at compile
        // time. The flag tells it whether the edit came from a social-media sign-in.
        requireActivity().navigatorImplicit(
            "id.gits.feature_profile.ProfileActivity",
            324,
            false,
            { putExtra("is-from-socmed-extra", isFromSocmed) }
        )
    }

    private fun setupViews() {
        requireView().findViewById<LinearLayout>(R.id.lin_coupon).setOnClickListener {
            requireActivity().navigatorImplicit(
                "id.gits.feature_coupon.CouponActivity",
                715,
                false,
                { }
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.rel_subs).setOnClickListener {
            subscribeFromProfile()
        }
        requireView().findViewById<LinearLayout>(R.id.lin_logout).setOnClickListener {
            showDialogLogout()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_profile).apply {
            // The spinner is shown immediately and cleared by the loading or user observer.
            // Pulling again reloads from the remote source.
            this.isRefreshing = true
            this.setOnRefreshListener {
                viewModel.loadProfileRemote()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.lin_chat_help).setOnClickListener {
            val mNoAdmin = viewModel.whatsappAdmin
            // A null or empty admin number posts a message through eventMessage instead, which the
            // message observer shows as a snackbar.
            if (!mNoAdmin.isNullOrEmpty())
                openWhatsApp()
            else
                viewModel.eventMessage.value = "Nomor admin tidak ditemukan"

        }

        requireView().findViewById<LinearLayout>(R.id.lin_feedback).setOnClickListener {
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/feedback"))
            // NEW_TASK opens the browser in its own task. If no app handles the link, the tap does
            // nothing.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                requireActivity().startActivity(browserIntent)
            } catch (anfe: ActivityNotFoundException) {
                // No app can open the link; ignore
            }
        }

        requireView().findViewById<LinearLayout>(R.id.lin_tnc).setOnClickListener {
            // Uses named arguments and leaves out the request code, so the helper's default
            // applies. The page-type extra selects the terms view of ProfileActivity.
            requireActivity().navigatorImplicit(
                "id.gits.feature_profile.ProfileActivity",
                isFinish = false,
                init = { putExtra("profile-page-type-extra", "tnc") }
            )
        }

        requireView().findViewById<Button>(R.id.btn_edit).setOnClickListener {
            moveToEdit()
        }
    }

    /**
     * The analytics event name depends on activePlanId: no active plan logs the plain subscribe
     * tap, and an active plan logs the paid-selection tap.
     */
    fun subscribeFromProfile() {
        (requireActivity() as MainActivity).getFireAnalytic()?.postEventBundle(
            requireActivity(),
            if (viewModel.userLiveData.value?.subscription?.activePlanId == null)
                "tap_subscribe_profile" else "tap_subscribe_select_paid"
        )

        requireActivity().navigatorImplicit(
            "id.gits.video_premium.VideoPremiumV2Activity",
            715,
            false,
            {
                putExtra("from-profile-extra", true)
                putExtra("video-premium-type", 905)
                putExtra("plan-id-extra", viewModel.userLiveData.value?.subscription?.activePlanId)
                // The expiry extra is scraped from tv_descr's displayed text with the prefix
                // stripped. It is only meaningful after the user observer has filled that view.
                // With no subscription, the text is passed unchanged.
                putExtra("expire-date-extra", requireView().findViewById<TextView>(R.id.tv_descr).text.toString().replace("Berlaku sampai: ", ""))

                // Only the first settings entry is checked. Its content is forwarded only when its
                // type is notification_subscribe, and a null content becomes an empty string.
                if (!viewModel.userLiveData.value?.settings.isNullOrEmpty())
                    if (viewModel.userLiveData.value?.settings?.get(0)?.type == "notification_subscribe")
                        putExtra("notif-reminder-type-extra", viewModel.userLiveData.value?.settings?.get(0)?.content ?: "")

            }
        )
    }

    fun subscribeSuccess(isExtend: Boolean) {
        showDialog(isExtend)
    }

    fun showDialog(isExtend: Boolean) {
        // The tag lookup keeps repeated success callbacks from stacking a second dialog while one
        // is already showing.
        if (childFragmentManager.findFragmentByTag("SubscriptionDialog") == null) {
            val frg = SubscriptionDialog.newInstance(isExtend)
            frg.isCancelable = true
            frg.show(childFragmentManager, "SubscriptionDialog")
        }
    }

    fun openWhatsApp() {
        try {
            val mNoAdmin = viewModel.whatsappAdmin
            val sendIntent = Intent("android.intent.action.VIEW")
            // The admin number and a fixed greeting go into the URL query. Any failure to start
            // the activity is caught and only printed.
            sendIntent.data = Uri.parse(
                "http://api.whatsapp.com/send?phone=$mNoAdmin&text=${"Assalamualaykum Team Aplikasi"}"
            )
            startActivity(sendIntent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun obtainVm(): ProfileViewModel {
        // Scoped to this fragment, so the same instance survives configuration changes and keeps
        // its LiveData values.
        viewModel =
            ViewModelProviders.of(this).get(ProfileViewModel::class.java)

        return viewModel
    }

    fun showDialogLogout() {
        val alertDialog: AlertDialog = AlertDialog.Builder(requireContext()).create()
        val binding: DialogLogoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.dialog_logout,
            null,
            false
        )

        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.setView(binding.getRoot())

        binding.btnYa.setOnClickListener {
            alertDialog.dismiss()
        }

        // This button dismisses the dialog, signs out through logout(), then asks MainActivity to
        // update its badge.
        binding.btnTidak.setOnClickListener {
            alertDialog.dismiss()
            logout()
            (requireActivity() as MainActivity).notifBadge()
        }
        alertDialog.show()
    }

    companion object {
        /**
         * Takes no arguments; the fragment reads everything from its view model and the host
         * activity's intent.
         */
        fun newInstance() = ProfileFragment()
    }
}
