/*
 * Pairs an EditText with a TextView; both are mutable and null until assigned.
 */
package id.co.lorridex.gitsutils.data.model

import android.widget.EditText
import android.widget.TextView

data class WajibZakat(
    var field: EditText? = null,
    var tvWarn: TextView? = null
)
