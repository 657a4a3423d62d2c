/*
 * Draws a ticket-shaped card: two circles are erased from the left and right edges at mid-height,
 * and a grey dashed line joins them. The constructor prepares a clearing paint and a dashed stroke
 * paint, and onDraw uses both, sizing everything from the view width.
 */
package id.co.lorridex.gitsutils.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.extensions.getDp
import id.co.lorridex.gitsutils.extensions.getPx

class TicketCard : CardView {
    private var mBackgroundPaint: Paint? = null
    private var linePaint: Paint? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // ViewGroups skip onDraw unless this is turned off.
        setWillNotDraw(false)
        // An offscreen hardware layer lets the CLEAR mode erase to transparent within this view.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        mBackgroundPaint = Paint()
        mBackgroundPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        linePaint = Paint()
        linePaint!!.style = Paint.Style.STROKE
        linePaint!!.pathEffect = DashPathEffect(floatArrayOf(getPx(15).toFloat(), getPx(15).toFloat()), 0f)
        linePaint!!.color = ContextCompat.getColor(context, R.color.colorCCCCCC)
        linePaint!!.strokeWidth = getPx(1).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        if (mBackgroundPaint != null) {
            // Integer math: if getDp(width) returns 328, padding is 328*5/41/2 = 20. Each circle
            // is centred padding/2 from its edge with radius padding, and the line stops at twice
            // padding from each side.
            val padding = getDp(width) * 5 / 41 / 2
            canvas.drawColor(ContextCompat.getColor(context, android.R.color.transparent))
            //left circle
            canvas.drawCircle(getPx(padding).toFloat() / 2, (height / 2).toFloat(), getPx(padding).toFloat(), mBackgroundPaint!!)
            //right circle
            canvas.drawCircle(width - getPx(padding).toFloat() / 2, (height / 2).toFloat(), getPx(padding).toFloat(), mBackgroundPaint!!)
            if (linePaint != null) {
                canvas.drawLine(getPx(padding).toFloat() * 2, (height / 2).toFloat(), width.toFloat() - getPx(padding).toFloat() * 2, (height / 2).toFloat(), linePaint!!)
            }
        }
    }
}
