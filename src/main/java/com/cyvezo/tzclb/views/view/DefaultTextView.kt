/*
 * Can draw text with an outline by rendering it twice: first as a stroke in dt_strokeColor at
 * dt_strokeWidth, then filled in the view's own text colour on top. The attributes are read once
 * during construction, which also turns off font padding.
 */
package com.cyvezo.tzclb.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cyvezo.tzclb.R

class DefaultTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var stroked = false
    private var strokeColor = 0
    private var strokeWidth = 0f
    private var savedTextColor = 0

    init {
        applyAttributes(context, attrs, defStyleAttr)
    }

    private fun applyAttributes(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.DefaultTextView)
        stroked = typedArray.getBoolean(R.styleable.DefaultTextView_dt_stroke, false)
        strokeColor = typedArray.getColor(R.styleable.DefaultTextView_dt_strokeColor, Color.WHITE)
        strokeWidth = typedArray.getDimension(R.styleable.DefaultTextView_dt_strokeWidth, 1.0f)
        setIncludeFontPadding(false)
        typedArray.recycle()
    }


    override fun onDraw(canvas: Canvas) {
        if (stroked) {
            // The current colour is saved before the stroke colour replaces it, so the fill pass
            // uses the view's own colour and not the outline colour.
            savedTextColor = getCurrentTextColor()
            getPaint().setStyle(Paint.Style.STROKE)
            getPaint().setStrokeJoin(Paint.Join.ROUND)
            getPaint().setStrokeMiter(10f)
            setTextColor(strokeColor)
            getPaint().setStrokeWidth(strokeWidth)
            super.onDraw(canvas)
            // The paint is reset to FILL with zero stroke width, so the second pass draws solid
            // glyphs and later draws start from a plain paint.
            getPaint().setStyle(Paint.Style.FILL)
            getPaint().setStrokeWidth(0f)
            setTextColor(savedTextColor)
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

}
