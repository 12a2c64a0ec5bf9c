/*
 * Builds a RadiusTextView from a hand-made attribute set under Robolectric. It checks that the rv_
 * attributes turn into a text color state list, a sized left compound drawable and a state-list
 * background.
 */
package com.android.base.view.radius.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.android.base.R;
import com.android.base.view.radius.RadiusTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadiusSwitchHelperTest {

    @Test
    public void appliesTextColorsAndSideDrawable() {
        // The left drawable is given as a color string plus a width and height in px. The
        // assertions below expect a StateListDrawable bounded to exactly 12 by 8, so the two size
        // attributes must set its bounds.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rv_textColor, "#ff0000")
                .addAttribute(R.attr.rv_textPressedColor, "#00ff00")
                .addAttribute(R.attr.rv_leftDrawable, "#0000ff")
                .addAttribute(R.attr.rv_leftDrawableWidth, "12px")
                .addAttribute(R.attr.rv_leftDrawableHeight, "8px")
                .addAttribute(R.attr.rv_backgroundColor, "#ffffff")
                .build();
        RadiusTextView view = new RadiusTextView(RuntimeEnvironment.getApplication(), attrs);

        assertEquals(Color.RED, view.getTextColors().getDefaultColor());
        // With pressed and enabled, the state list gives green while the default color stays red;
        // the 0 fallback would only come back if no pressed entry matched.
        assertEquals(Color.GREEN, view.getTextColors().getColorForState(
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, 0));

        Drawable[] sides = view.getCompoundDrawables();
        assertTrue(sides[0] instanceof StateListDrawable);
        assertEquals(12, sides[0].getBounds().width());
        assertEquals(8, sides[0].getBounds().height());
        // Index 1 is the top slot, which no attribute fills.
        assertNull(sides[1]);
        assertTrue(view.getBackground() instanceof StateListDrawable);
    }
}
