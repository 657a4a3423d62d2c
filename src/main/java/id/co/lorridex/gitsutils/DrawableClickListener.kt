/*
 * Detects presses on a TextView's right-hand compound drawable and hands them to onDrawableClick.
 * Its return value becomes the onTouch result.
 */
package id.co.lorridex.gitsutils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

// Touch listeners that react to a tap on a compound drawable of a TextView.
object DrawableClickListener {

    abstract class RightDrawableClickListener(private val view: TextView) : View.OnTouchListener {

        abstract fun onDrawableClick(): Boolean

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Index 2 of compoundDrawables is the right drawable. With none set, every touch
            // passes through unhandled.
            val drawable = view.compoundDrawables[2] ?: return false
            // Only ACTION_DOWN counts. The hit zone starts at the drawable's width plus the right
            // padding in from the right edge: width 400, padding 16 and a drawable 48 wide give x
            // >= 336.
            if (event.action == MotionEvent.ACTION_DOWN &&
                event.x >= view.width - view.paddingRight - drawable.bounds.width()
            ) {
                return onDrawableClick()
            }
            return false
        }
    }
}
