/*
 * Lets the user type or pick a phone number for a PPOB purchase and, for pulsa/data, moves on to
 * the product list. The chosen position in the arguments sets both the toolbar title and whether
 * submit navigates: below 2 means pulsa/data, otherwise pascabayar. Recent numbers arrive through
 * the view model's updateLastAccount and fill the adapter, and tapping one writes it into the
 * phone field. On submit, a valid number is saved as accountId on the PpobActivity view model;
 * only for pulsa/data is the product fragment then pushed onto the back stack.
 */
package id.weltarex.pay.mvvm.ppob.main.pulsa_data

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.listener.LastAccountListener
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.util.disableError
import id.weltarex.pay.util.enableError
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack
import id.weltarex.pay.util.withArgs

class PulsaDataPackageFm: BaseFragment<PulsaDataPackageVM>(), LastAccountListener {

    companion object {
        const val ARGS_CHOSEN_POSITION = "args-chosen-pos"

        /**
         * Stores the position in the fragment arguments. Reads below fall back to 0 when it is
         * missing, which selects the pulsa/data path.
         */
        fun newInstance(chosenPos: Int = 0): PulsaDataPackageFm =
            PulsaDataPackageFm().withArgs {
                putInt(ARGS_CHOSEN_POSITION, chosenPos)
            }
    }
    override fun resLayout(): Int = R.layout.pulsa_data_fm

    /**
     * Assigned in setupViews. The updateLastAccount observer uses it, so an emission before that
     * assignment would throw because it is still uninitialized.
     */
    lateinit var latestPhoneTrxAdapter: PpobLatestPhoneTrxAdapter

    override fun obtainVm(): PulsaDataPackageVM = obtainViewModel(PulsaDataPackageVM::class.java).apply {
        updateLastAccount.observe(viewLifecycleOwner) {
            // INVISIBLE rather than GONE keeps the section's space in the layout when there are no
            // recent numbers.
            view!!.findViewById<LinearLayout>(R.id.lin_last_trx).visibility = if (lastAccount.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            latestPhoneTrxAdapter.replaceAll(lastAccount)
        }

        isRequesting().observe(viewLifecycleOwner, Observer<Boolean> { requesting ->
            view!!.findViewById<ProgressBar>(R.id.pb_page).visibility = if (requesting) View.VISIBLE else View.GONE
        })
    }

    //region Interface Overriding
    override fun itemClicked(number: String) {
        // Only fills the field; the number is validated and stored when submit is pressed.
        view!!.findViewById<TextInputEditText>(R.id.edt_phone).setText(number)
    }
    //endregion

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(getString(if ((arguments?.getInt(ARGS_CHOSEN_POSITION, 0) ?: 0) < 2) {
            // Positions 0 and 1 get the pulsa/data title, and 2 or more get pascabayar; for
            // example, newInstance(2) shows pascabayar.
            R.string.pulsa_data
        } else {
            R.string.pascabayar
        }))
        (requireActivity() as PpobActivity).setupToolbarStyle(false)

        latestPhoneTrxAdapter = PpobLatestPhoneTrxAdapter(ArrayList(), this)
        view!!.findViewById<RecyclerView>(R.id.recycler_latest_trx).adapter = latestPhoneTrxAdapter

        view!!.findViewById<MaterialButton>(R.id.btn_submit).setOnClickListener {
            // A result of 0 means the number is accepted; any other value is handed to enableError
            // on the phone field.
            val validate = myVm.validate(view!!.findViewById<TextInputEditText>(R.id.edt_phone).text.toString())

            if (validate == 0) {
                (requireActivity() as PpobActivity).obtainVm().accountId = view!!.findViewById<TextInputEditText>(R.id.edt_phone).text.toString()
                // accountId is already set on the activity's view model at this point, so any
                // pushed fragment starts with it in place. Any earlier error on the field is
                // cleared.
                view!!.findViewById<TextInputLayout>(R.id.til_phone).disableError()
                if ((arguments?.getInt(ARGS_CHOSEN_POSITION, 0) ?: 0) < 2) { // masuk pulsa-data
                    // Passes the same chosen position on to the product list. For position 2 and
                    // above, submit stops after storing the number.
                    replaceFragmentInActivityWithBackStack(PulsaDataProductFm.newInstance((arguments?.getInt(ARGS_CHOSEN_POSITION, 0) ?: 0)), R.id.frame_container)
                }
            } else {
                view!!.findViewById<TextInputLayout>(R.id.til_phone).enableError(validate)
            }
        }
    }
}
