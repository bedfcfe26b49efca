/*
 * Stores a sound through one LastRecordManager and reads it back through a new instance, as the
 * next start would, with MMKV replaced by its Robolectric shadow. The write may not be visible at
 * once, so the read is retried until a sound comes back. Each try collects only the first value of
 * the manager's Flow inside runBlocking.
 */
package com.ralbetec.android.audioplayer;

import static org.junit.Assert.assertEquals;

import com.ralbetec.android.audioplayer.pojo.PlayableSound;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

/** The player's last sound, kept in its MMKV store, is read back by the next start to resume it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class)
public class LastRecordManagerTest {

    @Test
    public void lastSoundIsThereForTheNextStart() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        PlayableSound sound = new PlayableSound();
        sound.setId("11");
        new LastRecordManager().setLastPlayableSound(sound);

        PlayableSound read = null;
        // Up to 300 tries 10 ms apart, about three seconds in all; if nothing arrives, read stays
        // null and the assertion below throws.
        for (int i = 0; i < 300 && read == null; i++) {
            Thread.sleep(10);
            // From Java, runBlocking takes the suspend lambda as (scope, continuation), and that
            // continuation is passed straight to FlowKt.first.
            read = (PlayableSound) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FlowKt.first(new LastRecordManager().getLastPlayableSound(), cont));
        }
        assertEquals("11", read.getId());
    }
}
