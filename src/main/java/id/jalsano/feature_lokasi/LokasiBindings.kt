/*
 * Data-binding adapter for the app:spinnerItemsList attribute. It fills a Spinner from a nullable
 * list of strings through an ArrayAdapter whose dropdown rows are drawn in black text.
 */
package id.jalsano.feature_lokasi

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.databinding.BindingAdapter

import kotlin.jvm.JvmStatic

object LokasiBindings {

    @BindingAdapter("app:spinnerItemsList")
    @JvmStatic fun setSpinnerItemsList(spinner: Spinner, itemsList: ArrayList<String>?) {
        // A null list leaves the spinner's current adapter in place.
        if (itemsList != null) {
            // Any exception while building or attaching the adapter is printed and swallowed, so
            // the spinner keeps its previous adapter.
            try{
                val adapter = object : ArrayAdapter<String>(
                    spinner.context, android.R.layout.simple_spinner_dropdown_item, itemsList) {
                    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val view = super.getDropDownView(position, convertView, parent)

                        (view as TextView).setTextColor(Color.BLACK)
                        return view
                    }
                }
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                spinner.adapter = adapter
            }
            catch (ex: Exception){ex.printStackTrace()}
        }
    }
}
