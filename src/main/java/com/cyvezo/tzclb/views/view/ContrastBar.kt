/*
 * Draws a horizontal progress bar: a grey rounded track, a rounded fill up to progress times the
 * width, a slanted tip at the end of the fill, and a thin parallelogram in gapColor just past that
 * tip. The fill uses SRC_IN, so it is limited to pixels already drawn beneath it, including the
 * track shape. onMeasure sets viewWidth and sets barHeight to the spec height, or to 20 px for
 * wrap_content. onDraw reads both values, so drawing depends on a measure pass having run first.
 */
package com.cyvezo.tzclb.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.cyvezo.tzclb.R

class ContrastBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    View(context, attrs, defStyleAttr) {
    /**
     * This is the fraction of the width to fill, from 0 to 1. Assigning it directly does not
     * invalidate, unlike setProgress1.
     */
    var progress = 0F

    var radius = 50
        set(value) {
            field = value
            invalidate()
        }

    private val progressPaint: Paint
    private val backgroundPaint: Paint
    private val xfermode: PorterDuffXfermode
    private var viewWidth = 0
    var barHeight = 0
    /**
     * The horizontal width, in px, of the gap parallelogram drawn after the tip.
     */
    var paralleWidth = 12
    var rightPath: Path = Path()
    var toplyingRect: RectF = RectF()
    var underlyingRect: RectF = RectF()
    var parallePath: Path = Path()
    private var gapColor: Int = Color.parseColor("#FFFFFF")

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.textSize = 60f
        progressPaint.color = Color.parseColor("#61BF5C")
        backgroundPaint.color = Color.parseColor("#DDDDDD")
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    fun setGapColor(gapColor: Int) {
        this.gapColor = gapColor
        invalidate()
    }

    val progress1: Float
        get() = progress

    fun setProgress1(progress: Float) { // 0-1.0
        // The value is stored even when it is out of range, but a redraw is requested only for
        // 0..1. An out-of-range value still shows at the next redraw caused by anything else.
        this.progress = progress

        if (progress in 0f..1f) {
            invalidate()
        }
    }

    val barHeight1: Int
        get() = barHeight

    fun setBarHeight1(barHeight: Int) {
        // onMeasure overwrites this value at the next measure pass.
        this.barHeight = barHeight
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        var h = height
        // A wrap_content height becomes 20 px. Any other height keeps the spec size, so an exact
        // 40 px spec stays 40.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            h = 20
        }
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            h = 20
        }
        viewWidth = width
        barHeight = h
        setMeasuredDimension(width, h)
    }

    override fun onDraw(canvas: Canvas) {
        val paddingLeft = 0
        val paddingRight = 0
        // Padding is fixed at 0, so progress 0.25 on a 400 px view puts the fill's end at x = 100.
        val progressCurrent =
            progress * (viewWidth - paddingLeft - paddingRight) + paddingLeft

        // 背景进度条
        val backgroundRect = underlyingRect
        val barHeightAll = 0
        // The index assignment calls RectF.set(left, top, right, bottom), which here is set(0, 0,
        // viewWidth, barHeight).
        backgroundRect[paddingLeft.toFloat(), (0 + barHeightAll).toFloat(), viewWidth - paddingRight.toFloat()] =
            (barHeight - barHeightAll).toFloat()
        canvas.drawRoundRect(backgroundRect, radius.toFloat(), radius.toFloat(), backgroundPaint)
        // With progress 0 only the track is drawn.
        if (progress == 0f) return

        // 覆盖类型的进度条,上层控制代表的是百分比
        progressPaint.color = backgroundPaint.color
        canvas.drawRoundRect(backgroundRect, radius.toFloat(), radius.toFloat(), progressPaint)
        progressPaint.color = ContextCompat.getColor(context, R.color.contrast_bar_progress)
        // From here SRC_IN stays set on progressPaint for the tip and gap paths below, and it is
        // still set when the next frame draws.
        progressPaint.xfermode = xfermode
        val toplyingRect = this.toplyingRect
        toplyingRect[paddingLeft.toFloat(), 0f, progressCurrent] = barHeight.toFloat()
        canvas.drawRoundRect(toplyingRect, radius.toFloat(), radius.toFloat(), progressPaint)

        val triodeWidth = 20
        rightPath.reset()
        // The tip runs from (x-20, 0) down to (x-20, h), across to (x, h), then up to (x+h, 0).
        // For x = 100 and h = 20 this gives (80,0), (80,20), (100,20), (120,0), so the edge slants
        // at 45°.
        rightPath.moveTo(progressCurrent - triodeWidth, 0f)
        rightPath.lineTo(progressCurrent - triodeWidth, barHeight.toFloat())
        rightPath.lineTo(progressCurrent, barHeight.toFloat())
        rightPath.lineTo(progressCurrent + barHeight, 0f)
        rightPath.close()
        canvas.drawPath(rightPath, progressPaint)

        // 承接
        progressPaint.color = gapColor
        // The gap begins on the tip's slanted edge and is paralleWidth wide. With x = 100, h = 20
        // and width 12, its corners are (120,0), (132,0), (112,20), (100,20).
        parallePath.reset()
        parallePath.moveTo(progressCurrent + barHeight, 0f)
        parallePath.lineTo(progressCurrent + barHeight + paralleWidth, 0f)
        parallePath.lineTo(progressCurrent + paralleWidth, barHeight.toFloat())
        parallePath.lineTo(progressCurrent, barHeight.toFloat())
        parallePath.close()
        canvas.drawPath(parallePath, progressPaint)
    }

    companion object
}
