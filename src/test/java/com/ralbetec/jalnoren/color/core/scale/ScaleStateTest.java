package com.ralbetec.jalnoren.color.core.scale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The canvas's zoom levels as the editor's scale button and the dress-up page read them.
 */
public class ScaleStateTest {

    @Test
    public void aScaleAboveSmallUpToExtraLargeIsMedium() {
        assertEquals(ScaleState.Small, ScaleState.getScaleLevel(1f));
        assertEquals(ScaleState.Medium, ScaleState.getScaleLevel(2f));
        assertEquals(ScaleState.Medium, ScaleState.getScaleLevel(ScaleState.Medium.getScaleValue()));
        assertEquals(ScaleState.ExtraLarge, ScaleState.getScaleLevel(8f));
    }
}
