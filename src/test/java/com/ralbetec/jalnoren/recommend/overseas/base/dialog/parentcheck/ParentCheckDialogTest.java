/*
 * Opens ParentCheckDialog on a bare Activity and answers its arithmetic question by tapping digit
 * views. Calls to onPass and onFail are counted in one-element arrays that the anonymous callbacks
 * increment. The answer helper reads the shown expression and computes it, so the tests work
 * whatever sum the dialog picked. After tapping, the main looper is advanced one second so that
 * posted work runs before the counts are read.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The parent gate before settings and video actions: a wrong answer is refused (onFail, no
 * onPass), the right one lets the action through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParentCheckDialogTest {

    /**
     * Index i holds the view id of digit i, so DIGITS[c - '0'] turns an answer character into its
     * button.
     */
    private static final int[] DIGITS = {R.id.iv_num_0, R.id.iv_num_1, R.id.iv_num_2, R.id.iv_num_3,
            R.id.iv_num_4, R.id.iv_num_5, R.id.iv_num_6, R.id.iv_num_7, R.id.iv_num_8, R.id.iv_num_9};

    /**
     * JUnit 4 makes a new test instance for each method, so both counters start at zero in every
     * test.
     */
    private final int[] passed = new int[1];
    private final int[] failed = new int[1];

    @Test
    public void wrongAnswerIsRefusedAndRightAnswerPasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParentCheckDialog dialog = new ParentCheckDialog(activity, "check", new ParentCheckInterface() {
            @Override
            public void cancel() {
            }

            @Override
            public void onPass() {
                passed[0]++;
            }

            @Override
            public void onFail() {
                failed[0]++;
            }

            @Override
            public void onShow() {
            }
        }, true, false);
        dialog.show();

        String answer = answer(dialog);
        // Adding one modulo 10 always gives a different digit; for example, 7 gives 8 and 9 gives
        // 0. The first tap is therefore wrong.
        int wrongFirst = (answer.charAt(0) - '0' + 1) % 10;
        dialog.findViewById(DIGITS[wrongFirst]).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, failed[0]);
        assertEquals(0, passed[0]);
        // The dialog stays open after a refusal, so the right answer can be entered on the same
        // dialog.
        assertTrue(dialog.isShowing());

        // The answer is read again rather than reused, so it is still right if a new expression
        // was shown after the refusal.
        for (char c : answer(dialog).toCharArray()) {
            dialog.findViewById(DIGITS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, passed[0]);
    }

    @Test
    public void aSecondTapOnARightOneDigitAnswerPassesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParentCheckDialog dialog = new ParentCheckDialog(activity, "check", new ParentCheckInterface() {
            @Override
            public void cancel() {
            }

            @Override
            public void onPass() {
                passed[0]++;
            }

            @Override
            public void onFail() {
                failed[0]++;
            }

            @Override
            public void onShow() {
            }
        }, true, false);
        dialog.show();
        // a sum with a one-digit answer, e.g. " 3 + 4 = "
        for (int i = 0; i < 200 && answer(dialog).length() != 1; i++) {
            dialog.refreshExpression();
        }
        String answer = answer(dialog);
        assertEquals(1, answer.length());

        // the parent taps the right digit twice before the dialog closes
        dialog.findViewById(DIGITS[answer.charAt(0) - '0']).performClick();
        // The second tap comes before the looper runs. The counts must show exactly one pass and
        // no failure.
        dialog.findViewById(DIGITS[answer.charAt(0) - '0']).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, passed[0]);
        assertEquals(0, failed[0]);
    }

    /** Works out the shown sum, e.g. " 12 - 5 = " gives "7". */
    private static String answer(ParentCheckDialog dialog) {
        // The trimmed text is split on single spaces; for example, "12 - 5 =" gives operands at
        // index 0 and 2 and the operator at index 1.
        String[] parts = ((TextView) dialog.findViewById(R.id.tv_expression)).getText().toString().trim().split(" ");
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[2]);
        // Any operator other than "+" is taken as subtraction.
        return String.valueOf("+".equals(parts[1]) ? a + b : a - b);
    }
}
