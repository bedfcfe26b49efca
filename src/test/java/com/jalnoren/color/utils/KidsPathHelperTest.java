/*
 * Round-trips an asset path through the asset URL helpers and checks how asset URLs, plain file
 * paths and https addresses are classified.
 */
package com.jalnoren.color.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KidsPathHelperTest {

    @Test
    public void assetUrlRoundTrip() {
        String url = KidsPathHelper.createAssetPath("model/model001");
        assertEquals("file:///android_asset/model/model001", url);
        assertEquals(url, KidsPathHelper.toAssetUrl(url));
        assertTrue(KidsPathHelper.isAssetUrl(url));
        assertEquals("model/model001", KidsPathHelper.fromAssetUrl(url));
        // A path without the asset prefix comes back unchanged from fromAssetUrl, so any local
        // path can be passed through it.
        assertEquals("/data/x.png", KidsPathHelper.fromAssetUrl("/data/x.png"));
        assertFalse(KidsPathHelper.isHttpUrl(url));
        assertTrue(KidsPathHelper.isHttpUrl("https://host.invalid/a.png"));
    }
}
