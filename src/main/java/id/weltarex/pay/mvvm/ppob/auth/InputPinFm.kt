/*
 * Collects a six-digit PIN on a twelve-cell pad. InputPinVM supplies the cells through
 * cellPadList, and the observer pushes them into cellPadAdapter. The adapter reports presses
 * through the PinPadListener methods, which grow or shrink inputtedPin and redraw the six holes
 * with showPin. The sixth digit hands the PIN to the activity's view model and moves on to
 * ConfirmPinFm.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.listener.PinPadListener
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.util.GridSpacesItemDecoration
import id.weltarex.pay.util.Statics
import id.weltarex.pay.util.getPx
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack
import id.weltarex.pay.util.withArgs

/**
 * The new PIN, typed on the pin pad of confirm_pin_fm; once six digits are in, it is kept in the activity's view
 * model (createdPin) and ConfirmPinFm of the same flow asks for it again.
 */
class InputPinFm : BaseFragment<InputPinVM>(), PinPadListener {

    lateinit var parentVm: BaseViewModel
    lateinit var cellPadAdapter: CellPadAdapter
    /**
     * One image per digit, filled in setupViews.
     */
    val pinHoles = arrayOfNulls<ImageView>(6)
    /**
     * Reset in setupViews, so a rebuilt view starts with no digits.
     */
    var inputtedPin = ""

    override fun obtainVm(): InputPinVM {
        return obtainViewModel(InputPinVM::class.java).apply {
            flowPinType = arguments?.getInt(ARGS_PIN_FLOW_TYPE, Statics.FLOW_CREATE_PIN) ?: Statics.FLOW_CREATE_PIN
            cellPadList.observe(viewLifecycleOwner, Observer {
                // cellPadAdapter is created in setupViews, so the list must not arrive before
                // then.
                it?.let { cellPadAdapter.replaceAll(it) }
            })
        }
    }

    override fun resLayout(): Int {
        parentVm = if (requireActivity() is PpobAuthActivity) {
            (requireActivity() as PpobAuthActivity).obtainVm()
        } else {
            (requireActivity() as PpobActivity).obtainVm()
        }
        return R.layout.confirm_pin_fm
    }

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title =
            getString(if (myVm.flowPinType == Statics.FLOW_CREATE_PIN) R.string.make_pin else R.string.recreate_pin)
        if (requireActivity() is PpobAuthActivity) {
            (requireActivity() as PpobAuthActivity).setupToolbarStyle(true)
        } else {
            (requireActivity() as PpobActivity).setupToolbarStyle(true)
        }
        requireView().findViewById<TextView>(R.id.tv_desc_title).text = getString(R.string.input_pin)

        inputtedPin = ""
        pinHoles[0] = requireView().findViewById(R.id.imgv_pin_hole_1)
        pinHoles[1] = requireView().findViewById(R.id.imgv_pin_hole_2)
        pinHoles[2] = requireView().findViewById(R.id.imgv_pin_hole_3)
        pinHoles[3] = requireView().findViewById(R.id.imgv_pin_hole_4)
        pinHoles[4] = requireView().findViewById(R.id.imgv_pin_hole_5)
        pinHoles[5] = requireView().findViewById(R.id.imgv_pin_hole_6)
        showPin()

        cellPadAdapter = CellPadAdapter(ArrayList(0), this)
        requireView().findViewById<RecyclerView>(R.id.recycler_pad).adapter = cellPadAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_pad)
            .addItemDecoration(GridSpacesItemDecoration(getPx(16), true))
    }

    override fun onPadClick(text: String?) {
        // At six digits, further presses are ignored until an erase.
        if (inputtedPin.length == 6) return
        // A null or empty text adds nothing.
        inputtedPin += text.orEmpty()
        showPin()
        if (inputtedPin.length == 6) {
            // Stored before navigating, so ConfirmPinFm can compare the second entry with it.
            parentVm.createdPin = inputtedPin
            replaceFragmentInActivityWithBackStack(ConfirmPinFm.newInstance(myVm.flowPinType), R.id.frame_container)
        }
    }

    override fun onErase(position: Int) {
        // Position 11 is the backspace cell in InputPinVM's list, so "1234" becomes "123". Any
        // other erase position, such as the clear-all cell at 9, empties the PIN.
        inputtedPin = if (position == 11) inputtedPin.dropLast(1) else ""
        showPin()
    }

    fun showPin() {
        for (i in pinHoles.indices) {
            // With three digits typed, holes 0 to 2 show filled and holes 3 to 5 show empty.
            pinHoles[i]?.setImageResource(
                if (i < inputtedPin.length) R.drawable.ic_filled_pin_hole else R.drawable.ic_unfilled_pin_hole
            )
        }
    }

    companion object {
        const val ARGS_PIN_FLOW_TYPE = "args-pin-flow-type"

        /**
         * Without a flow type, the title reads make_pin and ConfirmPinFm gets the registration
         * flow.
         */
        fun newInstance(flowType: Int = Statics.FLOW_CREATE_PIN): InputPinFm =
            InputPinFm().withArgs {
                putInt(ARGS_PIN_FLOW_TYPE, flowType)
            }
    }
}
