/*
 * Checks that a KVDataStorePref returns its default before any write and the written value
 * afterwards.
 */
package com.jalnoren.android.kv;

import static org.junit.Assert.assertEquals;

import androidx.datastore.preferences.core.PreferencesKeys;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KVDataStorePrefTest {

    @Test
    public void valueWrittenIsReadBack() throws Exception {
        DataStorePrefsOwner owner = new DataStorePrefsOwner("kv_test") { };
        KVDataStorePref<String> pref =
                new KVDataStorePref<>(owner.getDataStore(), PreferencesKeys.stringKey("name"), "none");
        assertEquals("none", pref.getValue());
        // setValue is a suspend function, so Java calls it with the continuation runBlocking
        // supplies. runBlocking returns only after the write completes, so the next read sees the
        // new value.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> pref.setValue("kid", cont));
        assertEquals("kid", pref.getValue());
    }
}
