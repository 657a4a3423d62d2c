/*
 * A bottom sheet that shows a grid of home menu entries passed in as a JSON string. newInstance
 * stores the string in the arguments. onViewCreated parses it with Gson into HomeMenu objects and
 * hands them to a NavMenusAdapter tied to the parent HomeFragment's view model, so menu taps reach
 * that view model. With no parent fragment, the grid is left empty.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import id.co.lorridex.gitsutils.GridSpacesItemDecoration
import id.co.lorridex.gitsutils.extensions.getPx
import id.gits.gitsmvvmkotlin.R
import kotlinx.android.synthetic.main.nav_menus_sheet.view.*

class MenusSheet : BottomSheetDialogFragment() {

    companion object {
        const val MENUS_ARGS = "menus-args"

        fun newInstance(menus: String): MenusSheet {
            return MenusSheet().apply {
                val args = Bundle()
                args.putString(MENUS_ARGS, menus)
                arguments = args
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the dialog with the theme that getTheme returns.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nav_menus_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (parentFragment as HomeFragment?)?.let { fragment ->
            val recyclerMenus = view.recycler_nav_menus
            // The grid has four columns with 8.getPx() spacing. The parent must be a HomeFragment
            // or null, because any other fragment makes the cast throw.
            recyclerMenus.layoutManager = GridLayoutManager(fragment.requireContext(), 4)
            recyclerMenus.addItemDecoration(GridSpacesItemDecoration(8.getPx(), true))

            val data = arguments?.getString(MENUS_ARGS) ?: ""
            // A missing or empty argument leaves the grid without an adapter.
            if (data.isNotEmpty()) {
                val menus = Gson().fromJson(data, Array<HomeMenu>::class.java)
                val adapter = NavMenusAdapter(false, fragment.obtainVm(), ArrayList(menus.asList()))
                recyclerMenus.adapter = adapter
            }
        }
    }
}
