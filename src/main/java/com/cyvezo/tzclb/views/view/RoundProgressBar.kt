/*
 * Draws a gauge-style ring: a grey 260-degree base arc starting at 140 degrees, a coloured arc
 * over it whose sweep is currentAngle, five scale labels just inside the ring, and an optional
 * bold percentage in the middle. The constructor reads colours, sizes, max, progress and flags
 * from XML attributes. setProgress turns progress/max into a target angle and either jumps there
 * through setAngle or animates toward it with a ValueAnimator whose frames also go through
 * setAngle. setAngle stores the angle and invalidates, so onDraw repaints. The XML progress only
 * feeds the centre text; the arc stays at zero until setProgress is called.
 */
package com.cyvezo.tzclb.views.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.android.base.helper.DensityHelper
import com.cyvezo.tzclb.R
import kotlin.math.cos
import kotlin.math.sin

class RoundProgressBar : View {


    /**
     * Sweep of the coloured arc in degrees, from 0 up to sweepAngle; only setAngle changes it.
     */
    private var currentAngle = 0f//当前扫过的角度

    private var center = 0//圆心横纵坐标
    private var radius = 0//半径
    /**
     * Built once, on the first onDraw; later changes to width, ringWidth or outsideWidth do not
     * move the arc once it is set.
     */
    private var arcBounds: RectF? = null//圆环绘制范围

    private var animator: ValueAnimator? = null

    private val sweepAngle = 260//总扫过的角度

    private val strokeCount = 1//线条倍数

    private val defaultMax = 6000//默认最大值

    private val labelTextSize = DensityHelper.spToPx(10)

    /**
     * Spread evenly over the sweep, so neighbouring labels are 260 / 4 = 65 degrees apart.
     */
    private val labels = arrayOf("1", "1500", "3000", "4500", "6000")

    private val paint = Paint() //画笔

    var circleColor = 0 //灰环的颜色
    var circleProgressColor = 0 //彩色环的颜色
    var textColor = 0 //中间字体的颜色
    var textSize = 0f //中间字体的尺寸
    var ringWidth = 0f //圆环宽度
    private var max: Int = 0 //最大进度:
    private var progress: Int = 0 //当前进度，中间显示用
    private var showText: Boolean = false //是否显示中间的进度
    private var textMode = 0 //显示最中间文字的类型 0：百分比
    private var backgroundColor = 0

    var outsideWidth = 0f//圆环绘制范围向内缩进的距离

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // Every value is read before recycle() returns the array, since it cannot be used
        // afterwards.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar)
        circleColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.parseColor("#EFEFEF"))
        circleProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor1, Color.parseColor("#1DE8E6"))
        textColor = typedArray.getColor(R.styleable.RoundProgressBar_textColor, -0xa0a1)
        textSize = typedArray.getDimension(R.styleable.RoundProgressBar_textSize, 25f)
        ringWidth = typedArray.getDimension(R.styleable.RoundProgressBar_ringWidth, 10f)
        max = typedArray.getInteger(R.styleable.RoundProgressBar_max, 360)
        progress = typedArray.getInt(R.styleable.RoundProgressBar_progress, 0)
        showText = typedArray.getBoolean(R.styleable.RoundProgressBar_roundProgressShowText, false)
        textMode = typedArray.getInt(R.styleable.RoundProgressBar_roundProgressTextMode, 0)
        backgroundColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressBgColor, 0)
        outsideWidth = typedArray.getDimension(R.styleable.RoundProgressBar_roundProgressOutsideWidth, DensityHelper.dpToPx(4).toFloat())
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The same value serves as both the x and y of the centre, and it is taken from width
        // alone.
        center = width / 2
        if (arcBounds == null) {
            // The stroke is centred on the path, so pulling the radius in by half the ring width
            // keeps it inside the view. For width 200 and ringWidth 10, center is 100 and radius
            // is 95, so the bounds run from 5 + outsideWidth to 195 - outsideWidth.
            radius = (center - ringWidth / 2).toInt() //半径
            arcBounds = RectF((center - radius).toFloat() + outsideWidth, (center - radius).toFloat() + outsideWidth, (center + radius).toFloat() - outsideWidth, (center + radius).toFloat() - outsideWidth)
        }

        if (backgroundColor != 0) {
            paint.isAntiAlias = true  //消除锯齿
            paint.color = backgroundColor
            paint.style = Paint.Style.FILL //设置实心
            // Its radius is center, so this disc fills the full width behind the ring.
            canvas.drawCircle(center.toFloat(), center.toFloat(), center.toFloat(), paint) //画背景圆
        }

        paint.color = circleColor //设置画笔颜色
        paint.style = Paint.Style.STROKE //设置为空心
        paint.strokeWidth = ringWidth //线条宽度
        paint.isAntiAlias = true  //消除锯齿

        //画圆弧的底色
        var startAngle = 140f // 圆弧起始角度
        // Android measures arc angles clockwise from 3 o'clock. Running 140 to 400 degrees leaves
        // a 100-degree gap centred on the bottom.
        canvas.drawArc(arcBounds!!, startAngle, sweepAngle.toFloat(), false, paint) //起始角度为140度，扫过的角度为260度
        paint.strokeWidth = ringWidth //宽度与画圆弧底色的参数一样
        paint.color = circleProgressColor //设置彩色环颜色
        // Join, cap and, below, typeface stay set on the shared paint for every later draw,
        // including the next frame.
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.SQUARE
        canvas.drawArc(arcBounds!!, startAngle, currentAngle, false, paint) //最后一个参数paint是画笔

        //画刻度文字
        paint.textSize = labelTextSize.toFloat()//刻度文字大小
        paint.style = Paint.Style.FILL //设置实心
        paint.color = circleProgressColor
        val labelAngle = sweepAngle * 1.0f / (labels.size - 1)//根据刻度数，将扫过的角度平均成几份，得出每份刻度的间隔角度
        for (i in labels.indices) { //画刻度文字，竖着的从0开始画
            // With five labels this gives 140, 205, 270, 335 and 400 degrees. The last one is past
            // 360, so the tests below use the value modulo 360.
            startAngle = 140 + i * labelAngle //以刻度分割角度，依次累加，得出每个刻度的终点
            // The label points sit one ring width inside the arc's radius, so the text falls
            // inside the ring.
            val point = getPoint((radius - ringWidth).toInt(), startAngle) //传入半径，获得圆弧上的点
            // 140 and 205 are on the left and align LEFT, 335 and 40 are on the right and align
            // RIGHT, and 270 at the top is CENTER, so each label grows away from the ring.
            if (startAngle % 360 > 135 && startAngle % 360 < 225) { //根据角度变化，分左右两侧，进行对齐
                paint.textAlign = Paint.Align.LEFT
            } else if (startAngle % 360 >= 0 && startAngle % 360 < 45 || startAngle % 360 > 315 && startAngle % 360 <= 360) {
                paint.textAlign = Paint.Align.RIGHT
            } else {
                paint.textAlign = Paint.Align.CENTER
            }
            val txtH = labelTextSize
            // With five labels only index 2, the top label at 270 degrees, passes this test, and
            // it drops a full text height below its point. The other labels drop by half a text
            // height.
            if (i > 1 && i < labels.size - 2) {
                if(i == 3){
                    canvas.drawText(labels[i], point[0] + txtH / 2, (point[1] + txtH), paint)
                }else if (i == labels.size - 4) {
                    canvas.drawText(labels[i], point[0] - txtH / 2, (point[1] + txtH), paint)
                }else { //画中间的刻度文字
                    canvas.drawText(labels[i], point[0], (point[1] + txtH), paint)
                }
            } else { //画其余的刻度文字
                canvas.drawText(labels[i], point[0], (point[1] + txtH / 2), paint)
            }

        }

        // 画中间的文字
        val percent = (progress.toFloat() / max.toFloat() * 100).toInt() //要显示的百分比
        // A percentage of 0 draws nothing, and only text mode 0 draws at all.
        if (showText && percent != 0 && textMode == 0) {
            paint.strokeWidth = 0f
            paint.color = textColor
            paint.textSize = textSize
            paint.typeface = Typeface.DEFAULT_BOLD
            paint.textAlign = Paint.Align.LEFT

            val textWidth = paint.measureText("$percent%") //测量字体宽度
            // With LEFT alignment, subtracting half the measured width centres the text
            // horizontally. Adding half the text size lowers the baseline so the digits sit
            // roughly on the centre.
            canvas.drawText("$percent%", center - textWidth / 2, (center + textSize / 2), paint)
        }
    }

    /**
     * 获取圆弧上一点
     * radius 半径
     * angel 相对于正x轴的夹角
     * x,y 需要获得的点坐标
     */
    fun getPoint(radius: Int, angel: Float): FloatArray {
        // Each branch works out center + cos(a)·r and center + sin(a)·r with y pointing down,
        // matching drawArc's clockwise angles. Angles of 360 or more fall into the last branch:
        // 400 gives temp2 = -40, which yields the same point as 40 degrees.
        val xy = FloatArray(2)
        val temp = Math.toRadians(angel.toDouble())
        if (angel < 90) {
            xy[0] = (center + cos(temp) * radius).toFloat()
            xy[1] = (center + sin(temp) * radius).toFloat()
        } else if (angel == 90f) {
            xy[0] = center.toFloat()
            xy[1] = (center + radius).toFloat()
        } else if (angel > 90 && angel < 180) {
            val temp2 = (180 - angel) * Math.PI / 180
            xy[0] = (center - cos(temp2) * radius).toFloat()
            xy[1] = (center + sin(temp2) * radius).toFloat()
        } else if (angel == 180f) {
            xy[0] = (center - radius).toFloat()
            xy[1] = center.toFloat()
        } else if (angel > 180 && angel < 270) {
            val temp2 = (angel - 180) * Math.PI / 180
            xy[0] = (center - cos(temp2) * radius).toFloat()
            xy[1] = (center - sin(temp2) * radius).toFloat()
        } else if (angel == 270f) {
            xy[0] = center.toFloat()
            xy[1] = (center - radius).toFloat()
        } else {
            val temp2 = (360 - angel) * Math.PI / 180
            xy[0] = (center + cos(temp2) * radius).toFloat()
            xy[1] = (center - sin(temp2) * radius).toFloat()
        }

        return xy
    }

    /**
     * 定义一个属性动画，从current到需要的角度
     */
    @Synchronized
    private fun animateProgress(current:Float, max:Float, duration:Int) {

        // Runs from the given start angle to the target, and each frame that changes the angle
        // redraws through setAngle.
        animator = ValueAnimator.ofFloat(current, max).setDuration(duration.toLong())?.apply { //动画时长
            addUpdateListener { animation ->
                val angel = animation.animatedValue as Float //当期动画角度值
                if (currentAngle != angel) {
                    setAngle(angel) //刷新界面
                }
            }
            start()
        }
    }

    /**
     * 设置当前进度
     */
    @Synchronized
    fun setProgress(progress: Int) {
        // A negative value throws IllegalArgumentException.
        require(progress >= 0) { "progress not less than 0" }
        val lastProgress = this.progress
        val Max = this.max
        var progress = progress
        if (progress > Max) {
            progress = Max
        }
        if (progress <= Max) {
            this.progress = progress
        }

        // For example, progress 3000 with max 6000 gives 0.5 × 260 = 130 degrees of arc.
        val temp = progress.toFloat() / Max
        val endAngel = temp * sweepAngle
        if (currentAngle != endAngel) {
            //进度变小或跳跃超过1时，直接设置到目标角度
            if (progress < lastProgress || Math.abs(progress - lastProgress) > 1) {
                cancelAnimator()
                setAngle(endAngel) //刷新界面
            } else {
                val temp = animator
                // Only a step of exactly +1 gets here; it glides to the new angle over 1000 ms.
                if (temp == null || !temp.isRunning) {
                    animateProgress(currentAngle, endAngel, 1000)
                } else {
                    // If an animation is already running, the next one is queued to start from
                    // wherever the current one ends; it replaces any one queued before.
                    temp.removeAllListeners()
                    // removeAllListeners leaves the update listener alone, so the running
                    // animation keeps drawing frames. endAngel is captured now, so the follow-up
                    // runs to the angle for this call's progress.
                    temp.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            animator = null
                            animateProgress(currentAngle, endAngel, 1000)
                        }
                    })
                }

            }
        }

    }

    /**
     * currentAngle is written only here, and invalidate schedules the onDraw that shows it.
     */
    private fun setAngle(angle: Float) {
        this.currentAngle = angle //传入下一个间隔的角度
        invalidate() //刷新界面
    }


    @Synchronized
    fun getProgress(): Int {
        return progress
    }

    /**
     * 获取进度条的最大值
     */
    @Synchronized
    fun getMax(): Int {
        return this.max
    }

    /**
     * 设置进度条的最大值
     */
    @Synchronized
    fun setMax(max: Int) {
        // The new max is not applied to the current progress or arc; it takes effect at the next
        // setProgress or redraw.
        if (max < 0) {
            throw IllegalArgumentException("max not less than 0")
        }
        this.max = max
    }

    /**
     * Like outsideWidth, this only reaches the arc if it is set before the first draw builds
     * arcBounds.
     */
    fun setOutsideWidth(width: Int) {
        outsideWidth = width.toFloat()
    }

    /**
     * Listeners are removed before cancel(), because cancel() fires onAnimationEnd and a queued
     * follow-up would otherwise start again.
     */
    private fun cancelAnimator() {
        if (animator != null) {
            animator!!.removeAllUpdateListeners()
            animator!!.removeAllListeners()
            animator!!.cancel()

            animator = null
        }
    }


    companion object
}
