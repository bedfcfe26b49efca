/*
 * Drives PermissionUtil's permission fragment inside a Robolectric activity. The fragment's
 * request shows up as a started activity. A faked result carrying the names and grant codes is
 * then fed back to it.
 */
package com.jalnoren.learnenglish.utils.permissionsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilTest {

    /** The fragment asks for its permission, hands the answer to its listener and then removes itself. */
    @Test
    public void fragmentAsksForItsPermissionAndGoesOnTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answered = new ArrayList<>();
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        // commitNow attaches the fragment synchronously, so its request has already been started
        // when the next line reads it.
        activity.getFragmentManager().beginTransaction()
                .add(new PermissionUtil.PermissionFragment(audio, 7, (code, names, results) -> answered.addAll(Arrays.asList(names))), "permission")
                .commitNow();

        // Robolectric records the permission request as a started activity whose intent carries
        // the names in the REQUEST_PERMISSIONS_NAMES extra.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList(audio), Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // The answer comes back as an activity result with the same names and one grant code per
        // name, which is the shape the platform uses for permission results.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", audio)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        // Flushes pending fragment transactions so that a removal committed after the answer is
        // applied before the lookup by tag.
        activity.getFragmentManager().executePendingTransactions();

        assertEquals(Arrays.asList(audio), answered);
        assertNull(activity.getFragmentManager().findFragmentByTag("permission"));
    }
}
