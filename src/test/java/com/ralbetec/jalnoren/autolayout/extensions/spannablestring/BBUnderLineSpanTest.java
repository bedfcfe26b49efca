/*
 * Checks that BBUnderLineSpan, drawing onto a canvas, leaves the paint it was given in the colour
 * that was set. The colour is given as a resource id and compared with the colour that resource
 * resolves to in the activity. AutoLayout is set up for the activity before the span draws.
 */
package com.ralbetec.jalnoren.autolayout.extensions.spannablestring;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.taldavex.magina.autolayout.AutoLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBUnderLineSpanTest {

    @Test
    public void theTextIsUnderlinedInTheColourSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets up AutoLayout for this activity before the span uses it.
        AutoLayout.resetScreenOrientation(activity);
        BBUnderLineSpan span = new BBUnderLineSpan();
        // A colour resource id, not a colour value; the assertion resolves it through the
        // activity's resources.
        span.setColor(android.R.color.holo_red_dark);
        span.setTextView(new TextView(activity));
        Paint paint = new Paint();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888));

        // Draws the whole ten-character string, from 0 to 10, at x 10 with top 0, baseline 40 and
        // bottom 60, all inside the 200 × 60 bitmap.
        span.draw(canvas, "underlined", 0, 10, 10f, 0, 40, 60, paint);

        // The paint is read after draw, so this checks that the span set the resolved colour on
        // the paint it was given.
        assertEquals(activity.getResources().getColor(android.R.color.holo_red_dark), paint.getColor());
    }
}
