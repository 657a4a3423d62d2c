/*
 * Runs a six-digit PIN pad screen used for creating, re-creating, recovering, logging in with and
 * confirming a transaction with a PIN, choosing its behaviour from the flow type passed in the
 * arguments. Key presses and erases arrive through the pad listener and edit the view model's
 * six-slot pinEvent array, whose observer redraws the PIN hole images. When the sixth slot fills,
 * the entered PIN is checked against the parent view model's created PIN, sent for login or
 * verification, or passed on to the OTP screen. View model results then show a status dialog,
 * restart the main activity or trigger an error that clears the pad after a delay. parentVm must
 * be set in resLayout before the observers and pad handlers read it.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.listener.PinPadListener
import id.weltarex.pay.listener.SuccessDialogListener
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.mvvm.ppob.main.PpobMainGlobalVM
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.PulsaDataPackageFm
import id.weltarex.pay.mvvm.ppob.main.trx_history.TrxHistoryFm
import id.weltarex.pay.util.GridSpacesItemDecoration
import id.weltarex.pay.util.Statics
import id.weltarex.pay.util.createDialogLoader
import id.weltarex.pay.util.getPx
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack
import id.weltarex.pay.util.withArgs

class ConfirmPinFm : BaseFragment<ConfirmPinVM>(), PinPadListener, SuccessDialogListener {

    /**
     * Taken from the hosting activity in resLayout; it holds the created PIN, the register
     * response and, in the transaction flow, the transaction parameters.
     */
    lateinit var parentVm: BaseViewModel
    /**
     * Main-thread handler that runs the delayed pad reset after a wrong PIN; its pending callback
     * is removed in onStop.
     */
    lateinit var handlerEvent: Handler
    lateinit var runnable: Runnable
    lateinit var cellPadAdapter: CellPadAdapter
    /**
     * Image views for the six PIN holes; index i shows whether pinEvent slot i is filled.
     */
    val pinHoles = arrayOfNulls<ImageView>(6)
    lateinit var loaderDialog: AlertDialog

    override fun obtainVm(): ConfirmPinVM {
        // Reads the flow type from the arguments first, because the observers below branch on it.
        return obtainViewModel(ConfirmPinVM::class.java).apply {
            //get args
            flowPinType = arguments?.getInt(ARGS_PIN_FLOW_TYPE, 0) ?: 0

            //observer
            cellPadList.observe(viewLifecycleOwner, Observer {
                it?.let { cellPadAdapter.replaceAll(it) }
            })

            setTrxStatus.observe(viewLifecycleOwner, Observer {
                showStatusDialog(it)
            })

            // In the transaction and login flows a wrong PIN shows the error text and clears the
            // pad after 1.5 seconds; other flows go straight to the success dialog.
            setPinSuccess.observe(viewLifecycleOwner, Observer { isSuccess ->
                when (myVm.flowPinType) {
                    Statics.FLOW_TRX_PIN -> {
                        if (isSuccess) {
                            // A correct PIN in the transaction flow goes on to payment, so the
                            // status dialog comes later from setTrxStatus.
                            myVm.payProduct((parentVm as PpobMainGlobalVM).trxParam)
                        } else {
                            enableError()
                            handlerEvent.postDelayed(runnable, 1500)
                        }
                    }
                    Statics.FLOW_LOGIN -> {
                        if (isSuccess) {
                            // The activity is finished before the new PpobActivity is started, so
                            // the auth screen does not stay behind it.
                            requireActivity().finish()
                            PpobActivity.startThisActivity(requireActivity())
                        } else {
                            enableError()
                            handlerEvent.postDelayed(runnable, 1500)
                        }
                    }
                    else -> {
                        //status dialog
                        showStatusDialog()
                    }
                }
            })


            isRequesting.observe(viewLifecycleOwner, Observer {
                if (it) {
                    // The isShowing check stops a second show call while the loader is already
                    // visible.
                    if (!loaderDialog.isShowing) loaderDialog.show()
                } else {
                    loaderDialog.dismiss()
                }
            })

            pinEvent.observe(viewLifecycleOwner, Observer { pins ->
                pins?.let {
                    // Each slot holding a null or empty string is drawn as an empty hole; anything
                    // else is drawn as filled.
                    for (i in 0..it.lastIndex) {
                        pinHoles[i]?.setImageResource(
                            if (it[i].isNullOrEmpty()) R.drawable.ic_unfilled_pin_hole
                            else R.drawable.ic_filled_pin_hole
                        )
                    }
                }
            })
            // Starts with six empty slots, so the observer draws all holes empty and the pad
            // handlers always find an array.
            pinEvent.value = arrayOfNulls(6)
        }
    }

    /**
     * Called after the status dialog; the flow type decides whether to go to transaction history,
     * restart the main activity or return to before the package screen.
     */
    override fun movePage() {
        when (myVm.flowPinType) {
            Statics.FLOW_TRX_PIN -> {
                //popping up back stack
                val activity = requireActivity() as AppCompatActivity
                // The name of the first back stack entry is used as the transaction key; popping
                // it inclusively removes every fragment added since, and transaction history is
                // then opened in their place.
                val trxUuid = activity.supportFragmentManager.getBackStackEntryAt(0).name
                if (!trxUuid.isNullOrEmpty()) {
                    activity.supportFragmentManager.popBackStack(
                        trxUuid,
                        POP_BACK_STACK_INCLUSIVE
                    )

                    replaceFragmentInActivityWithBackStack(
                        TrxHistoryFm.newInstance(),
                        R.id.frame_container
                    )
                }
            }
            Statics.FLOW_CREATE_PIN -> {
                requireActivity().finish()
                PpobActivity.startThisActivity(requireActivity())
            }
            else -> {
                (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack(
                    PulsaDataPackageFm::class.java.simpleName,
                    POP_BACK_STACK_INCLUSIVE
                )
            }
        }
    }

    /**
     * Position 11 removes only the last entered digit; any other position clears all six slots,
     * and the delayed reset uses 9 for that reason.
     */
    override fun onErase(position: Int) {
        disableError()
        if (position == 11) {
            myVm.run {
                // With slot 0 empty nothing has been entered, so there is nothing to erase.
                if (pinEvent.value?.get(0) == null) return

                pinEvent.value?.apply {
                    var lastIndex = this.lastIndex
                    var pos = -1

                    // clear the last filled slot
                    if (lastIndex >= 0) {
                        // Scans from slot 5 down to the last non-null slot; for example
                        // ["1","2","3",null,null,null] stops at index 2 and sets it to null. The
                        // early return above ensures a slot is found.
                        do {
                            if (this[lastIndex] != null) {
                                pos = lastIndex
                                break
                            }
                            lastIndex--
                        } while (lastIndex >= 0)
                    }
                    this[pos] = null
                    // Assigns the same array again so observers are notified and the holes redraw.
                    pinEvent.value = this
                }

            }

        } else {
            myVm.pinEvent.value = arrayOfNulls(6)
        }
    }

    override fun onPadClick(text: String?) {
        myVm.run {
            //validation
            if (pinEvent.value?.get(5) != null) return
            var pos = -1

            pinEvent.value?.apply {
                val lastIndex = this.lastIndex
                if (lastIndex >= 0) {
                    // Picks the first empty slot; for example ["1","2",null,null,null,null] gives
                    // pos 2, which takes the pressed text.
                    for (i in 0..lastIndex) {
                        if (this[i] == null) {
                            pos = i
                            break
                        }
                    }
                }
                this[pos] = text
                pinEvent.value = this

                // Only filling slot 5 completes the PIN; at that point all six slots are non-null,
                // so the concatenation gives a six-character string such as "123456".
                if (pos == 5) {
                    //getting all inputted pin
                    val inputtedPIN = this[0].toString() + this[1].toString() + this[2].toString() +
                            this[3].toString() + this[4].toString() + this[5].toString()

                    //when done trigger it will validate inputted pin
                    when (myVm.flowPinType) {
                        Statics.FLOW_CREATE_PIN -> {
                            // Creating a PIN re-enters the PIN chosen on the previous screen; only
                            // a match is saved, using the stored register response.
                            if (pinValidation(inputtedPIN)) {
                                myVm.registerResponse = parentVm.getRegisterResponse()
                                myVm.setPin(inputtedPIN)
                            }
                        }
                        // Re-create and forgot flows check the match here and then hand the PIN to
                        // the OTP screen instead of saving it now.
                        Statics.FLOW_RECREATE_PIN -> {
                            if (pinValidation(inputtedPIN)) {
                                replaceFragmentInActivityWithBackStack(
                                    InputOtpFm.newInstance(myVm.flowPinType, inputtedPIN),
                                    R.id.frame_container
                                )
                            }
                        }
                        Statics.FLOW_FORGOT_PIN -> {
                            if (pinValidation(inputtedPIN)) {
                                replaceFragmentInActivityWithBackStack(
                                    InputOtpFm.newInstance(myVm.flowPinType, inputtedPIN),
                                    R.id.frame_container
                                )
                            }
                        }
                        Statics.FLOW_TRX_PIN -> {
                            myVm.verifyPin(inputtedPIN)
                        }
                        Statics.FLOW_LOGIN -> {
                            // Login sends the phone from the auth activity's global view model and
                            // the register response uuid, with an empty string when the uuid is
                            // null.
                            val registeredPhone =
                                ((requireActivity() as PpobAuthActivity).getParentGlobalVm()).getPhoneRegister()
                            val deviceTokenUUID =
                                parentVm.getRegisterResponse().uuid //get uuid from regis response
                            myVm.login(registeredPhone, inputtedPIN, deviceTokenUUID ?: "")
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares the entry with the PIN stored in parentVm; on a mismatch it shows the error text
     * and schedules the pad reset 1.5 seconds later.
     */
    fun pinValidation(inputtedPin: String): Boolean {
        var isValid = true

        val createdPIN = parentVm.getCreatedPin()
        if (createdPIN != inputtedPin) {
            enableError()
            handlerEvent.postDelayed(runnable, 1500)

            isValid = false
        }
        return isValid
    }

    fun showStatusDialog(success: Boolean = true) {
        // The tag lookup skips showing the dialog again when one is already attached to this
        // fragment.
        if (childFragmentManager.findFragmentByTag(RegisterSuccessDialog::class.simpleName) == null) {
            RegisterSuccessDialog.newInstance(
                imageRes = when (myVm.flowPinType) {
                    Statics.FLOW_TRX_PIN -> {
                        if (success) R.drawable.ic_trx_success else R.drawable.ic_trx_failed
                    }
                    else -> {
                        R.drawable.ic_register_ppob_success
                    }
                },
                title = when (myVm.flowPinType) {
                    Statics.FLOW_TRX_PIN -> {
                        if (success) R.string.purchase_done else R.string.purchase_failed
                    }
                    else -> {
                        R.string.register_done
                    }
                },
                descr = when (myVm.flowPinType) {
                    Statics.FLOW_TRX_PIN -> {
                        // A failed transaction uses the view model's message as the description
                        // instead of a fixed string.
                        if (success) R.string.trx_in_process else myVm.msg
                    }
                    else -> {
                        R.string.register_done_detail
                    }
                }
            ).show(childFragmentManager, RegisterSuccessDialog::class.simpleName)
        }
    }

    /**
     * Restores the normal prompt in its normal colour; login and transaction flows ask for the
     * PIN, the others ask for confirmation. Each erase calls it, so an error clears on the next
     * edit.
     */
    fun disableError() {
        requireView().findViewById<TextView>(R.id.tv_desc_title).text =
            getString(
                if (myVm.flowPinType == Statics.FLOW_LOGIN || myVm.flowPinType == Statics.FLOW_TRX_PIN) {
                    R.string.input_your_pin
                } else {
                    R.string.confirm_your_pin
                }
            )
        requireView().findViewById<TextView>(R.id.tv_desc_title)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.color4D4D4D))
    }

    /**
     * Same text view as disableError, but with the invalid-PIN wording for the current flow, shown
     * in red.
     */
    fun enableError() {
        requireView().findViewById<TextView>(R.id.tv_desc_title).text =
            getString(
                if (myVm.flowPinType == Statics.FLOW_LOGIN || myVm.flowPinType == Statics.FLOW_TRX_PIN) {
                    R.string.pin_invalid
                } else {
                    R.string.confirm_pin_invalid
                }
            )
        requireView().findViewById<TextView>(R.id.tv_desc_title)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorFF0000))
    }

    /**
     * Re-create and forgot flows pop the back stack up to and including a named entry and return
     * false; every other flow only returns true.
     */
    override fun onBack(): Boolean {
        when (myVm.flowPinType) {
            Statics.FLOW_RECREATE_PIN -> {
                (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack(
                    InputPinFm::class.java.simpleName,
                    POP_BACK_STACK_INCLUSIVE
                )
                return false
            }
            Statics.FLOW_FORGOT_PIN -> {
                (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack(
                    ConfirmPinFm::class.java.simpleName,
                    POP_BACK_STACK_INCLUSIVE
                )
                return false
            }
        }
        return true
    }

    override fun resLayout(): Int {
        // Whichever activity hosts the fragment supplies parentVm, so both auth and main
        // activities can use this screen.
        parentVm = if (requireActivity() is PpobAuthActivity) {
            (requireActivity() as PpobAuthActivity).obtainVm()
        } else {
            (requireActivity() as PpobActivity).obtainVm()
        }
        return R.layout.confirm_pin_fm
    }

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title =
            getString(
                when (myVm.flowPinType) {
                    Statics.FLOW_CREATE_PIN -> R.string.make_pin
                    Statics.FLOW_RECREATE_PIN, Statics.FLOW_FORGOT_PIN -> {
                        R.string.recreate_pin
                    }
                    else -> {
                        R.string.input_pin
                    }
                }
            )

        handlerEvent = Handler(Looper.getMainLooper())
        // Passing 9 takes the clear-all branch of onErase, resetting the pad after a wrong PIN.
        runnable = Runnable { onErase(9) }

        loaderDialog = createDialogLoader()

        if (myVm.flowPinType == Statics.FLOW_LOGIN) {
            // Only the login flow offers the forgot-PIN link; characters 11 up to 25 of the text
            // are coloured, and a tap opens the PIN input screen in the forgot flow.
            val source = SpannableString(getString(R.string.forgot_pin_recreate))
            source.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color3B95FF)),
                11,
                25,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.tv_forgot_pin).text = source
            requireView().findViewById<TextView>(R.id.tv_forgot_pin).setOnClickListener {
                replaceFragmentInActivityWithBackStack(
                    InputPinFm.newInstance(Statics.FLOW_FORGOT_PIN),
                    R.id.frame_container
                )
            }
        }

        //change style toolbar
        if (requireActivity() is PpobAuthActivity) {
            (requireActivity() as PpobAuthActivity).setupToolbarStyle(true)
        } else {
            (requireActivity() as PpobActivity).setupToolbarStyle(true)
        }

        // Sets the first prompt for the current flow before any input.
        disableError()

        //create list of pin
        pinHoles[0] = requireView().findViewById(R.id.imgv_pin_hole_1)
        pinHoles[1] = requireView().findViewById(R.id.imgv_pin_hole_2)
        pinHoles[2] = requireView().findViewById(R.id.imgv_pin_hole_3)
        pinHoles[3] = requireView().findViewById(R.id.imgv_pin_hole_4)
        pinHoles[4] = requireView().findViewById(R.id.imgv_pin_hole_5)
        pinHoles[5] = requireView().findViewById(R.id.imgv_pin_hole_6)

        //init recycler
        cellPadAdapter = CellPadAdapter(
            ArrayList(0),
            this
        )

        requireView().findViewById<RecyclerView>(R.id.recycler_pad).adapter = cellPadAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_pad)
            .addItemDecoration(GridSpacesItemDecoration(getPx(16), true))
    }

    override fun onStop() {
        // Drops any pending pad reset so it does not run once the fragment has stopped.
        handlerEvent.removeCallbacks(runnable)
        super.onStop()
    }

    companion object {

        const val ARGS_PIN_FLOW_TYPE = "args-pin-flow-type"

        /**
         * Without an argument the screen uses the create-PIN flow.
         */
        fun newInstance(flowType: Int = Statics.FLOW_CREATE_PIN): ConfirmPinFm =
            ConfirmPinFm().withArgs {
                putInt(ARGS_PIN_FLOW_TYPE, flowType)
            }
    }
}
