package id.jalsano.feature_lokasi

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Spinner adapter for province names that treats position 0 as a prompt. That row cannot be
 * selected and is gray in the dropdown, while other rows are black; all rows are 16sp.
 */
class ProvinceSpinnerAdapter(private val activity: LokasiActivity, private val items: List<String>) :
    ArrayAdapter<String>(activity, R.layout.spinner_locations_item, items) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // Both branches set a color because convertView may be a reused row from another position.
        val spinnerTextView = view as TextView
        // Set the disable item text color
        if (position == 0)
            spinnerTextView.setTextColor(Color.GRAY)
        else
            spinnerTextView.setTextColor(Color.BLACK)
        spinnerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        return view
    }

    override fun isEnabled(position: Int): Boolean {
        // Only position 0 is disabled.
        return position != 0
    }
}
