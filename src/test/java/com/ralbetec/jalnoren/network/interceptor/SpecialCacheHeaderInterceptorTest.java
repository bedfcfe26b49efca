/*
 * Sends two requests for the same page that differ only in SignatureStamp through an OkHttp client
 * holding SpecialCacheHeaderInterceptor and, after it, an interceptor that records the
 * Client_Cache_Sign header sent and answers at once. The first request carries no sign; its
 * response turns caching on with sign S1, and the second request must then carry S1.
 */
package com.ralbetec.jalnoren.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.CacheClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpecialCacheHeaderInterceptorTest {

    @Test
    public void cacheSignFollowsTheRequestWhateverItsSignatureFields() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        // The cache key template names the page and its PageID and leaves SignatureStamp out.
        CacheClient.getInstance().setCacheKey("http://localhost/Page/Get/{PageID=7}");
        final List<String> sentSigns = new ArrayList<>();
        // Answers in place of the server: the cache is on and its sign is "S1".
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SpecialCacheHeaderInterceptor())
                .addInterceptor(chain -> {
                    // Application interceptors run in the order added, so this one sees the
                    // request after SpecialCacheHeaderInterceptor has set its header.
                    sentSigns.add(chain.request().header("Client_Cache_Sign"));
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").header("Client_Cache", "true").header("Client_Cache_Sign", "S1")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                })
                .build();

        // close() releases each response body.
        client.newCall(new Request.Builder().url("http://localhost/Page/Get?PageID=7&SignatureStamp=100").build()).execute().close();
        client.newCall(new Request.Builder().url("http://localhost/Page/Get?PageID=7&SignatureStamp=200").build()).execute().close();

        assertNull(sentSigns.get(0));
        assertEquals("S1", sentSigns.get(1));
    }
}
