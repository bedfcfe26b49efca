package com.ralbetec.jalnoren.base.route;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BBRouteTest {

    /**
     * Parses the JSON reply of openProtocol, so the tests can read its code and data fields.
     */
    private static JsonObject open(String url) {
        return JsonParser.parseString(BBRoute.openProtocol(0, url)).getAsJsonObject();
    }

    @Test
    public void aProtocolUrlReachesItsActionWithTheQueryParams() {
        // Registers the echo action under classify "test"; it replies with the "word" parameter,
        // or an empty string when that parameter is missing.
        BBRoute.addAction("test", "echo", request -> BBRoute.getRequestSuccess(request.getStringParam("word", "")));
        JsonObject response = open("jalnoren://test/echo?word=hello");
        assertEquals(BBRoute.REQUEST_SUCCESS, response.get("code").getAsInt());
        assertEquals("hello", response.get("data").getAsString());
    }

    @Test
    public void aClassifyInterceptorAnswersBeforeTheAction() {
        BBRoute.addAction("guarded", "run", request -> BBRoute.getRequestSuccess("ran"));
        // The interceptor is set for the whole "guarded" classify; its reply replaces the
        // action's.
        BBRoute.setRouteInterceptor("guarded", new BBRouteInterceptor() {
            @Override
            public BBRouteResponse execute(BBRouteRequest request) {
                return BBRoute.getRequestParamError("blocked");
            }
        });
        // The code is the interceptor's param error, not the action's success.
        assertEquals(BBRoute.REQUEST_PARAM_ERROR, open("jalnoren://guarded/run?x=1").get("code").getAsInt());
        // A classify with no action of that name gives REQUEST_UNDEFINE.
        assertEquals(BBRoute.REQUEST_UNDEFINE, open("jalnoren://test/missing?x=1").get("code").getAsInt());
    }

    @Test
    public void anEncodedAmpersandStaysInsideItsValue() {
        BBRoute.addAction("test", "echo", request -> BBRoute.getRequestSuccess(request.getStringParam("word", "")));
        // %26 is decoded only after the query is split on '&', so the value reads "Tom & Jerry"
        // and x stays a separate parameter.
        assertEquals("Tom & Jerry", open("jalnoren://test/echo?word=Tom%20%26%20Jerry&x=1").get("data").getAsString());
    }

    @Test
    public void aJsonResultReachesTheCallerAsTheJsonObject() {
        BBRoute.addAction("test", "json", request -> BBRoute.getJsonResult("{\"age\":3}"));
        // The data field arrives as a string holding the JSON, so it is parsed a second time.
        String data = open("jalnoren://test/json?x=1").get("data").getAsString();
        assertEquals(3, JsonParser.parseString(data).getAsJsonObject().get("age").getAsInt());
    }
}
