/*
 * Small View helpers for Kotlin, with @JvmName and plain-parameter variants for Java callers. The
 * expand helper measures the view at its parent's width and animates its layout height up to that
 * size. At the end it hands the height back to WRAP_CONTENT. The indicator helper rebuilds the
 * LinearLayout's children on every call.
 */
package id.ac.unpad.profolio.util.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import id.gits.imsakiyah.R

fun View.gone() {
    visibility = View.GONE
}

/**
 * The JvmName is required because this function and the gone extension would otherwise compile to
 * the same static gone(View) signature.
 */
@JvmName("goneOf")
fun gone(view: View) = view.gone()

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Shows a hidden view by growing it from no height to its full height. */
fun View.expand() {
    // With no parent, or one not yet laid out, the width is 0. The view is then measured
    // UNSPECIFIED, so text may measure to a different height than it has once laid out.
    val parentWidth = (parent as? View)?.width ?: 0
    measure(
        View.MeasureSpec.makeMeasureSpec(parentWidth, if (parentWidth > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val targetHeight = measuredHeight
    // The view becomes visible at a height of 1 pixel, so the animation grows it from almost
    // nothing.
    layoutParams.height = 1
    visibility = View.VISIBLE
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // Example: with a targetHeight of 300, an interpolatedTime of 0.5 gives a height of
            // 150. The last frame switches to WRAP_CONTENT, so later content changes can still
            // resize the view.
            layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
            requestLayout()
        }

        override fun willChangeBounds() = true
    }
    // The duration is about 1 ms per dp of height: 300 px at density 2.0 gives 150 ms.
    animation.duration = (targetHeight / resources.displayMetrics.density).toLong()
    startAnimation(animation)
}

/** Toggles a long text between [COLLAPSED_LINES] lines and all its lines. */
fun TextView.expandCollapse() {
    // A maxLines of 1 to 5 counts as collapsed and expands to unlimited. Any other value,
    // including unlimited, collapses to 5.
    maxLines = if (maxLines in 1..COLLAPSED_LINES) Int.MAX_VALUE else COLLAPSED_LINES
}

private const val COLLAPSED_LINES = 5

/** Draws the view as it is laid out into a bitmap. */
fun View.saveLayoutToImage(): Bitmap {
    // Each side is at least 1 because createBitmap rejects zero sizes, so a view that was never
    // laid out yields a 1x1 bitmap.
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

fun View.showSnackbarDefault(message: String, duration: Int) {
    Snackbar.make(this, message, duration).show()
}

/**
 * The JvmName avoids a clash with the extension's identical static signature.
 */
@JvmName("showSnackbarDefaultOn")
fun showSnackbarDefault(view: View, message: String, duration: Int) = view.showSnackbarDefault(message, duration)

fun View.showCustomSnackbar(message: String, duration: Int, backgroundColor: Int) {
    // Inside apply, view is the Snackbar's own view, so the snackbar is recoloured, not the
    // receiver.
    Snackbar.make(this, message, duration).apply { view.setBackgroundColor(backgroundColor) }.show()
}

fun Context.hideKeyboard(view: View?) {
    view ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/** Fills the layout with [count] dots (ImageViews), the [selected] one drawn with [activeRes]. */
fun LinearLayout.setupViewPagerIndicator(
    count: Int,
    selected: Int = 0,
    activeRes: Int = R.drawable.custom_active_vp_indicator,
    inactiveRes: Int = R.drawable.custom_inactive_vp_indicator
) {
    // Old dots are removed first so that repeated calls, such as one per page change, replace the
    // row instead of appending to it.
    removeAllViews()
    // The side margin is 4 dp per dot, e.g. 12 px at density 3.0.
    val margin = (4 * resources.displayMetrics.density).toInt()
    for (i in 0 until count) {
        addView(ImageView(context).apply {
            // If selected falls outside 0 until count, every dot is drawn inactive.
            setImageDrawable(ContextCompat.getDrawable(context, if (i == selected) activeRes else inactiveRes))
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(margin, 0, margin, 0) }
        })
    }
}

/**
 * This Java-friendly form always selects the first dot and uses the default drawables.
 */
fun setupViewPagerIndicator(layout: LinearLayout, count: Int) = layout.setupViewPagerIndicator(count)
