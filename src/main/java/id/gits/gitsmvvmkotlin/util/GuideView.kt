/*
 * Shows a full-window overlay that dims the screen, outlines one target view and places a message
 * card beside it. It turns the card's Next and Skip buttons, and taps on the overlay, into
 * listener calls. The Builder collects settings for build(); show() attaches the view to the
 * activity's decor view and dismiss() detaches it. Layout, drawing and touch handling each
 * recompute the target's rectangle in overlay coordinates.
 */
package id.gits.gitsmvvmkotlin.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import id.gits.gitsmvvmkotlin.R

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity

/**
 * One step of a showcase tour: dims the screen, outlines [targetView] and shows a title and a text with Next and Skip
 * beside it. Tapping the target ([DismissType.targetView]) or anywhere outside the message ([DismissType.outside])
 * counts as Next.
 */
@SuppressLint("ViewConstructor")
class GuideView private constructor(
    context: Context,
    title: String,
    contentText: String,
    private val gravity: Gravity?,
    private val targetView: View?,
    private val dismissType: DismissType?,
    private val listener: GuideViewActionListener
) : FrameLayout(context) {

    /**
     * Moved beside the target only through translations, so its left/top stay where FrameLayout
     * laid it out.
     */
    private val message: View
    /**
     * A 3 dp stroke, which is 6 px at density 2.
     */
    private val outline = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.ef_white)
    }

    init {
        // A ViewGroup skips onDraw by default; without this line the outline is never drawn.
        setWillNotDraw(false)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color80000000))
        message = LayoutInflater.from(context).inflate(R.layout.guide_view, this, false)
        message.findViewById<TextView>(R.id.tv_title_showcase).text = title
        message.findViewById<TextView>(R.id.tv_desc_showcase).text = contentText
        message.findViewById<View>(R.id.tv_guide_next).setOnClickListener { listener.onClickNext() }
        message.findViewById<View>(R.id.tv_guide_skip).setOnClickListener { listener.onClickSkip() }
        addView(message)
    }

    /**
     * Subtracts the overlay's window position from the target's. For example, a 200x100 target at
     * (40, 300) with the overlay at (0, 24) gives Rect(40, 276, 240, 376). Returns null without a
     * target.
     */
    private fun targetRect(): Rect? {
        val target = targetView ?: return null
        val location = IntArray(2)
        target.getLocationInWindow(location)
        val own = IntArray(2)
        getLocationInWindow(own)
        return Rect(location[0] - own[0], location[1] - own[1],
            location[0] - own[0] + target.width, location[1] - own[1] + target.height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val target = targetRect() ?: return
        // the message goes below a target in the upper half of the screen, above one in the lower half
        val y = if (target.centerY() < height / 2) target.bottom else target.top - message.height
        // Keeps the card inside the overlay. For example, with height 2000, a 600-tall card at top
        // 0 and target top 1800, the offset is 1200, which lies within the 0..1400 range.
        message.translationY = (y - message.top).toFloat().coerceIn(-message.top.toFloat(), (height - message.bottom).toFloat())
        // With Gravity.center the card keeps its laid-out horizontal place.
        if (gravity != Gravity.center) message.translationX = (target.left - message.left).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Runs after the background is drawn and before the children, so the outline sits above
        // the dimming but under the card.
        targetRect()?.let { canvas.drawRect(it, outline) }
    }

    /**
     * Consumes every event so nothing below the overlay gets touches; only ACTION_UP is judged.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            val onTarget = targetRect()?.contains(x, y) == true
            // Adds the translations, since left/top/right/bottom exclude them.
            val onMessage = Rect((message.left + message.translationX).toInt(), (message.top + message.translationY).toInt(),
                (message.right + message.translationX).toInt(), (message.bottom + message.translationY).toInt()).contains(x, y)
            // Without a dismiss type, only the card's buttons move the tour on.
            when (dismissType) {
                DismissType.targetView -> if (onTarget) listener.onClickNext()
                DismissType.outside -> if (!onMessage) listener.onClickNext()
                null -> {}
            }
        }
        return true
    }

    /**
     * Needs a context that is, or wraps, an Activity. The overlay is added full size to the decor
     * view, so it covers the toolbar too.
     */
    fun show() {
        var host = context
        while (host !is Activity && host is ContextWrapper) host = host.baseContext
        ((host as Activity).window.decorView as ViewGroup).addView(
            this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * Unset fields stay as empty texts, no target (no outline, card left in place), no gravity and
     * no dismiss type.
     */
    class Builder(private val context: Context) {
        private var title = ""
        private var contentText = ""
        private var gravity: Gravity? = null
        private var targetView: View? = null
        private var dismissType: DismissType? = null

        fun setTitle(title: String) = apply { this.title = title }

        fun setContentText(contentText: String) = apply { this.contentText = contentText }

        fun setGravity(gravity: Gravity) = apply { this.gravity = gravity }

        fun setTargetView(view: View?) = apply { this.targetView = view }

        fun setDismissType(dismissType: DismissType) = apply { this.dismissType = dismissType }

        fun build(listener: GuideViewActionListener): GuideView =
            GuideView(context, title, contentText, gravity, targetView, dismissType, listener)
    }
}
