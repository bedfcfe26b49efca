/*
 * Checks that AutoLayout scales design-unit sizes in an AutoFrameLayout child's XML attributes to
 * screen pixels. It also checks that extra screen width beyond the scaled design is shared out
 * through the extra attributes. Each test sets a design size, builds attributes by hand, and reads
 * the pixel values from the layout params that generateLayoutParams returns.
 */
package com.taldavex.magina.autolayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.autolayout.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A 960 by 540 dp landscape screen at mdpi is also 960 by 540 px, which is what the scale
 * arithmetic below relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class AutoLayoutScaleTest {

    @Before
    public void clearWindowSize() {
        // Runs before each test with a fresh activity, so each test starts after AutoLayout has
        // been reset against it.
        AutoLayout.resetScreenOrientation(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void childDesignSizeIsScaledToTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Landscape design 1920x1080 on a 960x540 px screen: one design unit is half a pixel.
        AutoLayout.setDesignSize(activity, 1080, 1920);
        AutoFrameLayout parent = new AutoFrameLayout(activity);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(R.attr.auto_width, "300")
                .addAttribute(R.attr.auto_height, "120")
                .addAttribute(R.attr.auto_margin_left, "40")
                .build();

        // At scale 0.5 the design values 300, 120 and 40 become 150, 60 and 20 px.
        FrameLayout.LayoutParams lp = parent.generateLayoutParams(attrs);

        assertEquals(150, lp.width);
        assertEquals(60, lp.height);
        assertEquals(20, lp.leftMargin);
    }

    @Test
    public void extraWidthGoesToTheExtraAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 1200x540 px screen is wider than the 1920x1080 design at scale 0.5, leaving 240 px.
        AutoLayout.updateScreenSize(activity, 540, 1200);
        AutoLayout.setDesignSize(activity, 1080, 1920);
        AutoFrameLayout parent = new AutoFrameLayout(activity);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(R.attr.auto_width, "300")
                .addAttribute(R.attr.auto_width_extra, "0.5")
                .build();

        FrameLayout.LayoutParams lp = parent.generateLayoutParams(attrs);

        // auto_width_extra of 0.5 takes half of the 240 spare pixels, so the width is 300 × 0.5 +
        // 120 = 270.
        assertEquals(150 + 120, lp.width);
    }
}
