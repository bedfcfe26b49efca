/*
 * Drives StickerPaintStack through records made by two helpers: stack() restores an empty stack
 * over two fillable areas, and fill() wraps a colour, an area key and a fill id into a
 * BucketPaintRecord. The tests check that records sharing a non-zero fill id move as one step,
 * that a new fill clears what was taken back, that an identical fill is refused, and when
 * filledFlow turns true.
 */
package com.ralbetec.jalnoren.color.core.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.ralbetec.jalnoren.color.core.bean.CanvasRecordBean;
import com.ralbetec.jalnoren.color.core.bean.PickTexture;
import com.ralbetec.jalnoren.color.core.v2.records.BucketPaintRecord;

/**
 * The colour stack behind the paint screens' undo and redo buttons (the render's undo takes the
 * stack's redo(), its redo the stack's undo()), and the filled state that finishes a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickerPaintStackTest {

    private static final int AREA_A = 0xFF110000;
    private static final int AREA_B = 0xFF220000;

    private static BucketPaintRecord fill(int color, int area, long fillId) {
        return BucketPaintRecord.Companion.fromPickTexture(new PickTexture.Color(color), area, fillId);
    }

    private static StickerPaintStack stack() {
        StickerPaintStack stack = new StickerPaintStack();
        // Only AREA_A and AREA_B are given as the picture's areas, so each filled area is half of
        // the picture.
        stack.restoreState(new CanvasRecordBean(), Arrays.asList(AREA_A, AREA_B), Collections.emptySet());
        return stack;
    }

    @Test
    public void undoTakesBackOneFillWholeAndRedoRestoresItInOrder() {
        StickerPaintStack stack = stack();
        BucketPaintRecord first = fill(0xFFFF0000, AREA_A, 0L);
        BucketPaintRecord partOne = fill(0xFF0000FF, AREA_B, 7L);
        BucketPaintRecord partTwo = fill(0xFF00FF00, AREA_A, 7L);
        stack.addRecord(first);
        stack.addRecord(partOne);
        stack.addRecord(partTwo);

        // first has fill id 0 and the two parts share id 7, so taking back removes both parts (2
        // records) and leaves only first (count 1).
        assertEquals(2, stack.redo().size());
        assertEquals(1, stack.getRecordCount());

        assertEquals(2, stack.undo().size());
        // Restored records return to their old places, partOne at index 1 and partTwo at 2, behind
        // first at 0.
        assertSame(partOne, stack.getAllRecords().get(1));
        assertSame(partTwo, stack.getAllRecords().get(2));

        // A new fill after an undo drops what was undone.
        stack.redo();
        stack.addRecord(fill(0xFFFFFF00, AREA_B, 0L));
        assertTrue(stack.isPopBackStackEmpty());
        assertTrue(stack.undo().isEmpty());
    }

    @Test
    public void aRepeatedFillIsRefusedAndThePictureIsFilledPastSeventyPercent() {
        StickerPaintStack stack = stack();
        assertTrue(stack.addRecord(fill(0xFFFF0000, AREA_A, 0L)));
        assertFalse(stack.addRecord(fill(0xFFFF0000, AREA_A, 0L)));
        assertEquals(1, stack.getRecordCount());
        // One area of two is 50%, under the threshold, so filledFlow stays false; the second area
        // brings it to 100%.
        assertFalse(stack.getFilledFlow().getValue());

        stack.addRecord(fill(0xFF0000FF, AREA_B, 0L));
        assertTrue(stack.getFilledFlow().getValue());
    }
}
