/*
 * Checks which URL the privacy module returns for a policy type. It returns the bundled asset page
 * by default, and a file-provider content URI once an article is saved and the notice is marked
 * seen. After a version change it returns the bundled page again even though an article exists.
 */
package com.ralbetec.android.productprivacy.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralbetec.android.productprivacy.base.ods.OdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: the privacy policy page the app opens (AboutUs, login, member centre links). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductPrivacyTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Re-initialises the singleton with this test's Robolectric application before every test.
        ProductPrivacy.getInstance().init(app);
    }

    @Test
    public void privacyPolicyIsTheDownloadedArticleWhenThereIsOne() {
        // No article saved yet, so the bundled asset page is expected.
        assertEquals("file:///android_asset/www/privacy.html", ProductPrivacy.getInstance().getStatistic(ProtocolMapping.Type.PRIVACY));

        OdsManager.getInstance().saveArticle(ProtocolMapping.Type.PRIVACY, "<html><body>policy</body></html>");
        // the user has seen this version's privacy notice: no longer a fresh install or update
        OdsManager.getInstance().updatePrivacyShowFlag("0");

        // The authority is the package name plus ".ProductPrivacyFileProvider", and the path is
        // product_privacy/privacy.html.
        assertEquals("content://" + app.getPackageName() + ".ProductPrivacyFileProvider/product_privacy/privacy.html",
                ProductPrivacy.getInstance().getStatistic(ProtocolMapping.Type.PRIVACY));
    }

    @Test
    public void afterAnUpdateTheBundledArticleIsShown() {
        OdsManager.getInstance().saveArticle(ProtocolMapping.Type.USER, "<html><body>terms</body></html>");
        // Stores lastVersionCode -1 in "AppPrefs" and commits it synchronously. The module is then
        // expected to fall back to the bundled terms page despite the saved article.
        app.getSharedPreferences("AppPrefs", 0).edit().putInt("lastVersionCode", -1).commit();

        assertEquals("file:///android_asset/www/user_agreement.html", ProductPrivacy.getInstance().getStatistic(ProtocolMapping.Type.USER));
    }
}
