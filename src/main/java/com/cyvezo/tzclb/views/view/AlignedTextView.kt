/*
 * Draws the text itself, line by line from its Layout, and stretches each non-final line so its
 * characters spread across the measured width. onDraw measures every layout line with the view's
 * paint. Lines other than the last that do not end in a newline go to drawJustifiedLine, which
 * places the characters one at a time with equal extra gaps. Baselines start at the text size and
 * move down by the font height, scaled by the layout's spacing multiplier plus its spacing add.
 * The superclass text drawing is not run.
 */
package com.cyvezo.tzclb.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cyvezo.tzclb.R

class AlignedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var alignment: Int = 0
    private var viewWidth = 0
    private var lineY = 0
    private var justify = false
    private var outlineColor = 0
    private var hasAlignment = false

    init {
        // Reads the outline switch and colour of the DefaultTextView styleable, as DefaultTextView
        // does.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultTextView)
        justify = typedArray.getBoolean(R.styleable.DefaultTextView_dt_stroke, false)
        outlineColor = typedArray.getColor(R.styleable.DefaultTextView_dt_strokeColor, Color.WHITE)
        typedArray.getDimension(R.styleable.DefaultTextView_dt_strokeWidth, 1.0f)
        typedArray.recycle()

        // alignment is still 0 at this point, so this check is true and getTypeface() runs.
        hasAlignment = alignment != -1
        if (hasAlignment) {
            getTypeface()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom);
    }

    override fun onDraw(canvas: Canvas) {
        val paint = getPaint()
        paint.setColor(getCurrentTextColor())
        paint.drawableState = getDrawableState()
        viewWidth = getMeasuredWidth()
        val text = getText().toString()
        lineY = 0
        lineY += getTextSize().toInt()
        val layout = getLayout()
        if (layout == null) {
            return
        }
        val paintFM = paint.getFontMetrics()
        var lineSpacing = Math.ceil((paintFM.descent - paintFM.ascent).toDouble()).toInt()
        // Example: ascent -30 and descent 8 give ceil(38) = 38. With a multiplier of 1.2 and an
        // add of 4 this is 45.6 + 4 = 49.6, truncated to a 49 px step.
        lineSpacing = (lineSpacing * layout.getSpacingMultiplier() + layout.getSpacingAdd()).toInt()
        val count = layout.getLineCount()

        if (count > 0) {
            var i = 0
            do {
                val lineStart = layout.getLineStart(i)
                val lineEnd = layout.getLineEnd(i)
                val lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint())
                val line = text.substring(lineStart, lineEnd)
                // The last layout line is always drawn as it is, starting at x = 0.
                if (i < layout.getLineCount() - 1) {
                    // shouldJustify rejects empty lines and lines ending in '\n', so paragraph
                    // ends are not stretched.
                    if (shouldJustify(line)) {
                        drawJustifiedLine(canvas, lineStart, line, lineWidth);
                    } else {
                        canvas.drawText(line, 0f, lineY.toFloat(), paint)
                    }
                } else {
                    canvas.drawText(line, 0f, lineY.toFloat(), paint)
                }
                lineY += lineSpacing
            } while (++i < count)
        }
    }

    /**
     * Draws one line character by character, adding the same gap after each character so the line
     * spreads toward viewWidth.
     */
    private fun drawJustifiedLine(canvas: Canvas, lineStart: Int, line: String, lineWidth: Float) {
        var x = 0f
        var line = line
        // A line that opens with two spaces and is longer than 3 characters gets one space drawn
        // in place of those two spaces.
        if (isIndented(lineStart, line)) {
            val indent = " "
            canvas.drawText(indent, x, lineY.toFloat(), getPaint())
            x += StaticLayout.getDesiredWidth(indent, getPaint())
            line = line.substring(2)
        }
        var lineIncrOffset = 0
        val maxWidth = viewWidth
        val lineLengthMinusOne = line.length - 1

        // Two leading ideographic spaces (U+3000) are drawn together as a fixed indent. The loop
        // then starts after them, so they get no added gap.
        if (line.length > 2 && line[0] == '\u3000' && line[1] == '\u3000') {
            val indent = line.substring(0, 2)
            canvas.drawText(indent, x, lineY.toFloat(), getPaint())
            x += StaticLayout.getDesiredWidth(indent, getPaint())
            lineIncrOffset = 2;
        }
        // The free width is shared over length minus one joins. For example, viewWidth 300,
        // lineWidth 240 and 11 characters give 6 px per gap. lineWidth was measured before any
        // space indent was stripped.
        val wordSpacing = (maxWidth - lineWidth) / lineLengthMinusOne

        for (k in lineIncrOffset until line.length) {
            val currentChar = line.substring(k, k + 1)
            val measure = StaticLayout.getDesiredWidth(currentChar, getPaint())
            canvas.drawText(currentChar, x, lineY.toFloat(), getPaint())
            x += measure + wordSpacing
        }
    }

    /**
     * lineStart is not consulted; only the length and the first two characters decide the result.
     */
    private fun isIndented(lineStart: Int, line: String): Boolean {
        return line.length > 3 && line[0] == ' ' && line[1] == ' '
    }

    private fun shouldJustify(line: String?): Boolean {
        if (TextUtils.isEmpty(line)) {
            return false
        }
        // The isEmpty check above guarantees line is non-null and has at least one character here.
        return line!![line.length - 1] != '\n'
    }

}
