/*
 * Converts between dp and pixels with the system display density and reads the screen size from a
 * context's display metrics; the extension forms simply forward to the top-level functions.
 */
package id.co.lorridex.gitsutils.extensions

import android.app.Activity
import android.content.Context
import android.content.res.Resources

/** dp to pixels. */
fun getPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * toInt truncates, so 3 dp at density 1.5 gives 4 pixels, not 5. The JvmName keeps this from
 * clashing on the JVM with the top-level getPx(int).
 */
@JvmName("getPxOf")
fun Int.getPx(): Int = getPx(this)

/**
 * 16.px gives the same value as getPx(16), for example 32 at density 2.0.
 */
val Int.px: Int
    @JvmName("pxOf") get() = getPx(this)

/** pixels to dp. */
fun getDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Also truncates: 5 pixels at density 2.0 gives 2 dp.
 */
@JvmName("getDpOf")
fun Int.getDp(): Int = getDp(this)

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun Activity.getScreenWidth(): Int = getScreenWidth(this)

fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

fun Activity.getScreenHeight(): Int = getScreenHeight(this)
