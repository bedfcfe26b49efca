/*
 * Checks that BusinessXXTeaHeader gives web pages the same ClientHeaderInfo value that it adds to
 * an API request. The module manager is initialised first; then one header object both decorates a
 * request and builds the web header map, and the two values must match.
 */
package com.ralbetec.jalnoren.android.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.Request;

/**
 * Web pages and lite apps (LiteAppGraftInit's header callback, the browser) get the same
 * encrypted client header the app's API requests carry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessXXTeaHeaderTest {

    @Test
    public void webHeaderCarriesTheRequestsClientHeader() throws Exception {
        // The header is built from app state, so the module manager is initialised before it.
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        BusinessXXTeaHeader header = new BusinessXXTeaHeader();
        // getHeaderStr returns the request with the client headers added; the URL is only there to
        // make a valid request.
        Request request = header.getHeaderStr(new Request.Builder().url("http://localhost/").build());
        String clientHeader = request.header("ClientHeaderInfo");

        // The header must be present and non-empty, so the equality below cannot pass on two
        // missing values.
        assertFalse(TextUtils.isEmpty(clientHeader));
        assertEquals(clientHeader, header.getWebMergeHeaderMap().get("ClientHeaderInfo"));
    }
}
