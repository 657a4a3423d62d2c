/*
 * Shows a bottom sheet of options for a last-watched item, styled with BottomSheetDialogTheme
 * through getTheme. Its one action, the remove row, closes the sheet and asks the parent
 * LastWatchedFm to remove the item.
 */
package id.gits.video_premium.last_watched

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import id.gits.imsakiyah.R.style
import id.gits.video_premium.R

class LastwatchOptionDialog: BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): LastwatchOptionDialog {
            return LastwatchOptionDialog()
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getTheme(): Int {
        return style.BottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fm_lastwatch_option_dialog, container, false)

        // Does nothing when shown without a parent fragment. The cast expects the parent to be a
        // LastWatchedFm, and dismiss runs before removeItem.
        view.findViewById<RelativeLayout>(R.id.rel_remove).setOnClickListener {
            if(parentFragment != null) {
                dismiss()
                (parentFragment as LastWatchedFm).removeItem()
            }

        }

        return view
    }
}
