/*
 * Initialises BBModuleManager, BBHelper and the persist manager in that order, asks PersistManager
 * twice for the same shared-preferences store by name, and checks that the same object comes back
 * and that a value written through it lands in the platform's SharedPreferences file of that name.
 */
package com.ralbetec.jalnoren.persist.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.proxy.PersistManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePreferenceProviderTest {

    @Test
    public void persistManagerHandsOutOneSharedPreferencesStorePerName() {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        BBHelper.init(app);
        PersistHelper.initPersistManager();

        ISharePreference sp = PersistManager.createSharePreference("s2rest_settings", false, PersistManager.TYPE_SP);
        sp.putInt("count", 3);

        assertSame(sp, PersistManager.createSharePreference("s2rest_settings", false, PersistManager.TYPE_SP));
        // Read straight from the application's SharedPreferences, so putInt must have written
        // through by the time it returned.
        assertEquals(3, app.getSharedPreferences("s2rest_settings", Context.MODE_PRIVATE).getInt("count", 0));
    }
}
