package id.co.lorridex.gitsutils.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

// A field for an amount in whole rupiah: digits only, the cursor kept at the end (callers rewrite the text as it is typed).
class AmountEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /**
     * Digits-only keyboard. The field holds whole amounts, so there is no decimal separator.
     */
    init {
        inputType = InputType.TYPE_CLASS_NUMBER
    }

    /**
     * Any caret or selection away from the end is moved back to it. setSelection calls this again
     * with both ends at the length, which reaches super.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val length = text?.length ?: 0
        if (selStart != length || selEnd != length) setSelection(length) else super.onSelectionChanged(selStart, selEnd)
    }
}
