/*
 * Tests ThemeRecordBean's views over its saved drawing records: the list sorted by time, newest
 * first; the latest record; and the least finished record below 70 % progress. Records carry only
 * an id, a time and a progress, and every other field is left empty or null.
 */
package com.ralbetec.jalnoren.color.core.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A theme's saved drawings, as the theme list and the works list read them: the drawing-select
 * popup lists them newest first, the reminder resumes the least finished drawing below 70 %.
 */
public class ThemeRecordBeanTest {

    /**
     * Builds a record from its draw id, time and progress, with empty or null values for the rest.
     */
    private static CanvasPreviewRecordBean record(String drawId, long time, float progress) {
        return new CanvasPreviewRecordBean(drawId, "", time, null, null, progress, null, null, null);
    }

    @Test
    public void savedDrawingsAreListedNewestFirst() {
        // Times 100, 300 and 200, given out of order.
        ThemeRecordBean theme = new ThemeRecordBean("7", new ArrayList<>(Arrays.asList(
                record("a", 100L, 0.2f), record("b", 300L, 0.9f), record("c", 200L, 0.5f))), "0");

        // Sorted by time, descending: b (300), c (200), a (100).
        List<CanvasPreviewRecordBean> listed = theme.getRecordListDesc();
        assertEquals("b", listed.get(0).getDrawId());
        assertEquals("c", listed.get(1).getDrawId());
        assertEquals("a", listed.get(2).getDrawId());
        // The latest record is the one with the newest time, b at 300.
        assertEquals("b", theme.getLastPreviewRecord().getDrawId());
    }

    @Test
    public void theUnfinishedDrawingIsTheLeastFinishedBelowSeventyPercent() {
        // a is at 0.6, b at 0.3 and c at 0.95. Only a and b are below 0.7, and b is the less
        // finished of the two.
        ThemeRecordBean theme = new ThemeRecordBean("7", new ArrayList<>(Arrays.asList(
                record("a", 100L, 0.6f), record("b", 200L, 0.3f), record("c", 300L, 0.95f))), "0");
        assertEquals("b", theme.getUnCompleteRecord().getDrawId());

        ThemeRecordBean done = new ThemeRecordBean("8", new ArrayList<>(Arrays.asList(
                record("d", 100L, 0.7f), record("e", 200L, 1f))), "0");
        assertNull(done.getUnCompleteRecord());
    }
}
