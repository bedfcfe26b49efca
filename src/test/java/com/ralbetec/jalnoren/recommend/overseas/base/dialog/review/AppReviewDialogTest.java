/*
 * Shows AppReviewDialog built by newInstance from a title, a subtitle and three
 * AppCommentButtonConfig entries. It then checks which views the dialog shows for them. The main
 * looper is idled so the fragment transaction commits and the dialog exists before it is looked up
 * by tag.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.config.appcomment.AppCommentButtonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The review prompt shows the buttons its config lists, with their titles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppReviewDialogTest {

    @Test
    public void theConfiguredButtonsAreShownWithTheirTitles() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The entries use the codes CloseDialog, TargetComment and Feedback. Only the
        // TargetComment title, "Rate us", is expected on screen: the close icon and the second
        // button stay hidden.
        AppReviewDialog.Companion.newInstance("Do you like the app?", "Tell us in the store", Arrays.asList(
                new AppCommentButtonConfig("CloseDialog", "", "", 0, 1),
                new AppCommentButtonConfig("TargetComment", "", "Rate us", 1, 2),
                new AppCommentButtonConfig("Feedback", "", "Write to us", 0, 3)))
                .show(activity.getSupportFragmentManager(), "AppReviewDialog");
        // Running queued main-thread work lets the fragment's dialog be created, so getDialog
        // below returns it.
        shadowOf(Looper.getMainLooper()).idle();

        // The same tag passed to show is used here to find the fragment.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppReviewDialog")).getDialog();
        assertEquals("Do you like the app?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_first_btn).getVisibility());
        assertEquals("Rate us", ((TextView) dialog.findViewById(R.id.tv_first_btn)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_second_btn).getVisibility());
    }
}
