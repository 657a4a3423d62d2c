/*
 * Screen where the user enters an electricity customer id. A list of earlier accounts can fill the
 * field. On submit the id is checked by the view model. A valid id is stored in the activity's
 * shared view model, and the screen then moves to the product list. An invalid id shows an error
 * on the input layout. The view model's updateLastAccount and isRequesting drive the
 * recent-account list and the progress bar.
 */
package id.weltarex.pay.mvvm.ppob.main.pln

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
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.PpobLatestPhoneTrxAdapter
import id.weltarex.pay.util.disableError
import id.weltarex.pay.util.enableError
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivityWithBackStack

class PlnFm : BaseFragment<PlnVm>(), LastAccountListener {

    /**
     * Called by the recent-account adapter when the user taps a row. It copies that account into
     * the id field, so it can be submitted without retyping.
     */
    override fun itemClicked(number: String) {
        view?.findViewById<TextInputEditText>(R.id.edt_cust_id)!!.setText(number)
    }

    lateinit var latestPhoneTrxAdapter : PpobLatestPhoneTrxAdapter

    /**
     * The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun obtainVm(): PlnVm = obtainViewModel(PlnVm::class.java).apply {
        updateLastAccount.observe(viewLifecycleOwner, Observer {
            // When there are no accounts the block is INVISIBLE rather than GONE, so it keeps its
            // space and the layout does not jump. The line below uses the lateinit adapter, which
            // throws if setupViews has not assigned it yet.
            view?.findViewById<LinearLayout>(R.id.lin_last_trx)!!.visibility = if (lastAccount.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            latestPhoneTrxAdapter.replaceAll(lastAccount)
        })

        isRequesting.observe(viewLifecycleOwner, Observer {
            view?.findViewById<ProgressBar>(R.id.pb_page)!!.visibility = if (it) View.VISIBLE else View.GONE
        })
    }


    override fun resLayout(): Int = R.layout.pln_fm

    override fun setupViews() {

        (requireActivity() as AppCompatActivity).supportActionBar?.title = getString(R.string.electricity)
        (requireActivity() as PpobActivity).setupToolbarStyle(false)

        // The adapter starts empty. The updateLastAccount observer fills it later.
        latestPhoneTrxAdapter = PpobLatestPhoneTrxAdapter(arrayListOf(), this)

        view?.findViewById<RecyclerView>(R.id.recycler_latest_custid)!!.adapter = latestPhoneTrxAdapter

        view?.findViewById<MaterialButton>(R.id.btn_submit)!!.setOnClickListener {
            // validate returns 0 for a valid id. Any other value is an error code, which is passed
            // to enableError below.
            val invalidState = myVm.validate(view?.findViewById<TextInputEditText>(R.id.edt_cust_id)!!.text.toString())
            if (invalidState==0){
                (requireActivity() as PpobActivity).obtainVm().accountId = view?.findViewById<TextInputEditText>(R.id.edt_cust_id)!!.text.toString()
                disableError(view?.findViewById<TextInputLayout>(R.id.til_cust_id)!!)
                // Added to the back stack, so Back returns here with the entered id still in
                // place.
                replaceFragmentInActivityWithBackStack(PlnProductFm.newInstance(),
                    R.id.frame_container
                )

            }else{
                enableError(view?.findViewById<TextInputLayout>(R.id.til_cust_id)!!, invalidState)
            }
        }
    }

    companion object {
        fun newInstance() = PlnFm()
    }
}
