/*
 * Callback interface called with the root View of a dialog's inflated custom layout.
 */
package id.weltarex.pay.util

import android.view.View

interface DialogViewListener {

    fun onCustomViewInflated(dialogView: View)
}
