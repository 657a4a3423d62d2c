/*
 * Shows the feature options in a bottom sheet and hands the chosen one back to the event screen's
 * view model. onCreateView subscribes to the sheet's view model: notify refreshes the recycler,
 * and itemOnClick writes the picked ItemFeature into EventViewModel.onSelectFeature, then closes
 * the sheet. onViewCreated attaches the adapter and asks the sheet's view model to build its data
 * from the parent's transactionTypes. The parent is found by the tag "EventFragment", so results
 * are delivered only while that fragment is in the activity.
 */
package id.gits.feature_event.list.sheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import id.co.lorridex.gitsutils.data.model.ItemFeature
import id.gits.feature_event.EventFragment
import id.gits.feature_event.EventViewModel
import id.gits.feature_event.R

class FeatureOptionSheetFm : BottomSheetDialogFragment() {
    private var viewModel: FeatureOptionSheetVM? = null

    companion object {
        fun newInstance() = FeatureOptionSheetFm()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme passed here comes from the getTheme override, which is BottomSheetDialogTheme.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val vm = obtainThisVm()

        // The observers are bound to the view lifecycle, so they stop when the sheet's view is
        // destroyed.
        vm.notify.observe(viewLifecycleOwner, Observer<Void> {
            // The safe call skips the refresh when no adapter has been attached yet.
            requireView().findViewById<RecyclerView>(R.id.recycler_features).adapter?.notifyDataSetChanged()
        })

        vm.itemOnClick.observe(viewLifecycleOwner, Observer<ItemFeature> {
            // A null value is ignored, so the sheet is not dismissed without a selection.
            if (it != null) {
                parentVm?.onSelectFeature?.value = it
                dismiss()
            }
        })

        return inflater.inflate(R.layout.feature_option_sheet, container, false)
    }

    /**
     * The lookup runs again on every access.
     */
    private val parentFm: Fragment?
        get() = requireActivity().supportFragmentManager.findFragmentByTag("EventFragment")

    // View model of the event screen, when it is the fragment tagged "EventFragment"
    private val parentVm: EventViewModel?
        get() = parentFm.let {
            // A null parentFm is not an EventFragment, so it falls through to null.
            if (it is EventFragment) {
                it.obtainVm()
            } else {
                null
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) returns the same instance on each call, so the adapter and
        // the observers share one view model.
        requireView().findViewById<RecyclerView>(R.id.recycler_features).adapter = FeatureAdapter(obtainThisVm())
        // If no EventFragment is found, executeData receives null.
        obtainThisVm().executeData(parentVm?.transactionTypes)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
    }

    fun obtainThisVm(): FeatureOptionSheetVM {
        return ViewModelProviders.of(this).get(FeatureOptionSheetVM::class.java)
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme
}
