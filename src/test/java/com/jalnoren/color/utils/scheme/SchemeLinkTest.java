package com.jalnoren.color.utils.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/**
 * The reminder notification's link (built as NotifyPeriodicWorker builds it) reaches the home
 * page's open-theme handler (MainDumpThemeHelper's template) with its theme id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SchemeLinkTest {

    @Test
    public void reminderLinkOpensItsTheme() throws Exception {
        JSONObject json = new JSONObject();
        json.put("themeId", "t100");
        json.put("drawId", "d7");
        json.put("from", "本地推送");
        String url = URLEncoder.encode("jalnoren://princess/openMain?" + json, "UTF-8");

        SchemeLink link = SchemeLink.Companion.parse(url);

        assertEquals(SchemeType.JalnoRen, link.getSchemeType());
        assertTrue(link.matchesTemplate("jalnoren://princess/openMain"));
        assertEquals("t100", link.getParam().get("themeId"));
        assertEquals("d7", link.getParam().get("drawId"));
    }

    /** A link whose JSON carries an address with its own query keeps the whole JSON. */
    @Test
    public void linkWithAnAddressInItsJsonKeepsItsParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("themeId", "t100");
        json.put("url", "https://m.example.com/page?id=5");
        String url = URLEncoder.encode("jalnoren://princess/openMain?" + json, "UTF-8");

        SchemeLink link = SchemeLink.Companion.parse(url);

        assertEquals("t100", link.getParam().get("themeId"));
        assertEquals("https://m.example.com/page?id=5", link.getParam().get("url"));
    }

    /** An http link whose protocol names a page with its own query keeps that page whole, read and rebuilt. */
    @Test
    public void httpLinkKeepsTheQueryOfItsProtocolPage() {
        String page = "https://help.example/colour.html?a=1&b=2";

        SchemeLink link = SchemeLink.Companion.parse("https://app.example/open?from=push&protocol=" + Uri.encode(page));

        assertEquals(page, link.getParam().get("protocol"));
        assertEquals(page, Uri.parse(link.buildUrl()).getQueryParameter("protocol"));
    }
}
