/*
 * Draws each custom view into a bitmap canvas and reads back Robolectric's record of draw calls
 * (round rects, arcs, text events) to check the geometry, colours and texts the views compute from
 * their attributes and data. The draw helper sets layout params, measures exactly and lays the
 * view out at the origin, so every view draws at the size the test chose. One test uses native
 * graphics and a Canvas subclass that records each drawText string. Another walks
 * RoundProgressBar's queued animation tasks one by one on the main looper.
 */
package com.cyvezo.tzclb.views

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.views.view.AlignedTextView
import com.cyvezo.tzclb.views.view.ContrastBar
import com.cyvezo.tzclb.views.view.DefaultTextView
import com.cyvezo.tzclb.remote.model.VmApprenticeIndex
import com.cyvezo.tzclb.views.view.IncomeFriendView
import com.cyvezo.tzclb.views.view.RoundProgressBar
import com.cyvezo.tzclb.views.view.ShapeProgressBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CustomViewsTest {

    /**
     * Built once per test-class instance; JUnit makes a new instance for every test, so each test
     * gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Lays [v] out at w x h and draws it into [canvas] (a bitmap canvas), which is returned for its draw history. */
    private fun draw(v: View, w: Int, h: Int, canvas: Canvas = Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888))): Canvas {
        v.layoutParams = LayoutParams(w, h)
        // EXACTLY specs force the measured size to w x h, whatever size the view would ask for.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, w, h)
        return canvas.also { v.draw(it) }
    }

    @Test
    fun viewsDrawFromTheirAttributesAndData() {
        // ContrastBar: a quarter of progress fills the first quarter of the track in the progress colour
        val bar = ContrastBar(activity).apply { setProgress1(0.25f) }
        val barCanvas = shadowOf(draw(bar, 400, 20))
        // Round rect 0 is the full-width track (its right edge is 400) and round rect 2 is the
        // progress fill: 0.25 x 400 = 100 gives the fill's right edge.
        val fill = barCanvas.getDrawnRoundRect(2)
        assertEquals(400f, barCanvas.getDrawnRoundRect(0).right, 0f)
        assertEquals(100f, fill.right, 0f)
        assertEquals(ContextCompat.getColor(activity, R.color.contrast_bar_progress), fill.paint.color)

        // RoundProgressBar: grey arc of 260° from 140°, coloured arc the progress share of it, percent text in the middle
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.max, "6000")
            .addAttribute(R.attr.roundProgressColor1, "#FF0000").addAttribute(R.attr.roundProgressShowText, "true").build()
        // Max 6000 and progress 3000 give a share of 3000 / 6000 = 0.5, so the coloured arc sweeps
        // 0.5 x 260° = 130° and the text reads 50%.
        val ring = RoundProgressBar(activity, attrs).apply { setProgress(3000) }
        val ringCanvas = shadowOf(draw(ring, 200, 200))
        assertEquals(260f, ringCanvas.getDrawnArc(0).sweepAngle, 0f)
        assertEquals(140f, ringCanvas.getDrawnArc(1).startAngle, 0f)
        assertEquals(130f, ringCanvas.getDrawnArc(1).sweepAngle, 0f)
        // The percent label is the last text the view draws, and the test expects it with a
        // left-aligned paint.
        assertEquals("50%", ringCanvas.getDrawnTextEvent(ringCanvas.textHistoryCount - 1).text)
        assertEquals(Paint.Align.LEFT, ringCanvas.getDrawnTextEvent(ringCanvas.textHistoryCount - 1).paint.textAlign)

        // DefaultTextView: with dt_stroke the text is drawn twice (outline, then fill) and keeps its own colour
        val strokeAttrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dt_stroke, "true")
            .addAttribute(R.attr.dt_strokeColor, "#00FF00").addAttribute(R.attr.dt_strokeWidth, "3px").build()
        val stroked = DefaultTextView(activity, strokeAttrs).apply { text = "Hi"; setTextColor(Color.BLUE) }
        val textCanvas = shadowOf(draw(stroked, 100, 40))
        // Two text events mean one draw with the green outline and one with the fill.
        // currentTextColor is still blue afterwards, so the outline pass does not leave its colour
        // on the view.
        assertEquals(2, textCanvas.textHistoryCount)
        assertEquals(Color.BLUE, stroked.currentTextColor)

        // AlignedTextView: line by line, the first baseline one text size below the top, then one line step apart
        val aligned = AlignedTextView(activity).apply { text = "ab\ncd"; setLineSpacing(10f, 1f) }
        val alignedCanvas = shadowOf(draw(aligned, 60, 100))
        // A baseline of 14 is one text size below the top; 10 px of added spacing with multiplier
        // 1 puts the second line at 24. The first drawn string keeps its newline.
        assertEquals(listOf("ab\n" to 14f, "cd" to 24f), (0..1).map { alignedCanvas.getDrawnTextEvent(it).let { e -> e.text to e.y } })

        // ShapeProgressBar: a horizontal bar whose progress layer shows the share of progress
        val pb = ShapeProgressBar(activity).apply { progress = 40 }
        // Progress 40 of the default max 100 sets the progress layer to level 40 / 100 x 10000 =
        // 4000, since Drawable levels run from 0 to 10000.
        assertEquals(4000, (pb.progressDrawable as LayerDrawable).findDrawableByLayerId(android.R.id.progress).level)

        // IncomeFriendView: each of the first three entries with an image loads into its slot (the launcher icon when
        // the load fails); an entry without an image leaves its slot as it was
        val friends = IncomeFriendView(activity)
        draw(friends, 200, 40)
        val slots = listOf(R.id.ri_img_1, R.id.ri_img_2, R.id.ri_img_3).map { friends.findViewById<ImageView>(it) }
        // Four entries: entries 0, 2 and 3 point at image paths that do not exist, and entry 1 has
        // no image. There are only three slots, so entry 3 is not shown.
        friends.setDatas(MutableList(4) { i -> VmApprenticeIndex().apply { prenticeImg = if (i == 1) null else "/missing$i.png" } })
        // The image loads finish off the main thread. The loop idles the main looper and waits, up
        // to 100 x 20 ms, until the third slot has a drawable.
        repeat(100) { if (slots[2].drawable == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        // The failed loads fall back to the launcher icon. Slot 2 keeps the avatar drawable it
        // already had, because its entry has no image.
        assertEquals(listOf(R.mipmap.ic_launcher, R.drawable.app_ic_avatar, R.mipmap.ic_launcher), slots.map { shadowOf(it.drawable).createdFromResId })
        // a shorter list afterwards hides the slots past its end
        friends.setDatas(mutableListOf(VmApprenticeIndex()))
        // A one-entry list leaves slot 1 visible and sets the other two slots to GONE.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), slots.map { it.visibility })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun alignedTextViewDrawsEveryCharacterAfterATwoSpaceIndent() {
        // the wrapped first line opens with two spaces: one space is drawn, then every character after them
        val drawn = mutableListOf<String>()
        // Native graphics give real text widths, so 60 px wraps the text as a device would. The
        // anonymous Canvas records each drawText string instead of drawing it, so drawn lists the
        // pieces in the order they were drawn.
        draw(AlignedTextView(activity).apply { text = "  ab cd ef gh ij kl mn op" }, 60, 100, object : Canvas(Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text }
        })
        // The two leading spaces come out as a single " " piece, then a and b are drawn as
        // separate characters.
        assertEquals(listOf(" ", "a", "b"), drawn.take(3))
    }

    @Test
    fun roundProgressBarStepsWhileAnimatingEndInOneAnimation() {
        // two single steps queued while the first runs; the drop to 0 when it ends leaves no queued animation moving the arc
        val ring = RoundProgressBar(activity).apply { setMax(260); setProgress(1); setProgress(2); setProgress(3) }
        val looper = shadowOf(Looper.getMainLooper())
        // Runs queued main-looper tasks one at a time, at most 200, until the coloured arc has
        // reached at least 1°, that is, until the first animation has moved it.
        repeat(200) { if (shadowOf(draw(ring, 200, 200)).getDrawnArc(1).sweepAngle < 1f) looper.runOneTask() }
        ring.setProgress(0)
        // Two seconds of looper time let every pending animation finish. The arc must end at 0°,
        // not at 2° or 3° from the queued steps.
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(0f, shadowOf(draw(ring, 200, 200)).getDrawnArc(1).sweepAngle, 0f)
    }
}
