package com.ralbetec.android.browser.route;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A page's jalnoren:// calls reach the app's route handler through the route tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BBRouteTableTest {

    @After
    public void tearDown() {
        BBRoute.setRouteHandler(null);
    }

    private static JsonObject call(String url) {
        // Routes one URL through a new BBRoute built with "3" and parses the result JSON. Its code
        // field tells how the call went, and its data field carries the answer as a string.
        return JsonParser.parseString(new BBRoute("3").route(url).getResultJson()).getAsJsonObject();
    }

    @Test
    public void pageCallsAreAnsweredByTheHandler() {
        BBRoute.setRouteHandler((IBrowserRouteInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBrowserRouteInterface.class}, (proxy, method, args) -> {
                    // The proxy answers isLogin and getUserInfo; every other method returns null.
                    switch (method.getName()) {
                        case "isLogin":
                            return true;
                        case "getUserInfo":
                            return new RouteResultUserInfoBean("100001", "", "", "kid");
                        default:
                            return null;
                    }
                }));

        JsonObject login = call("jalnoren://shop/isLogin");
        // Code 1 marks success; the boolean answer arrives in data as the string "true".
        assertEquals(1, login.get("code").getAsInt());
        assertEquals("true", login.get("data").getAsString());

        JsonObject user = call("jalnoren://account/getUserInfo");
        assertEquals(1, user.get("code").getAsInt());
        // The user data is itself a JSON string inside data, so it is parsed a second time to
        // reach accountId.
        assertEquals("100001", JsonParser.parseString(user.get("data").getAsString()).getAsJsonObject().get("accountId").getAsString());

        assertEquals(404, call("jalnoren://account/noSuchCall").get("code").getAsInt());
        assertEquals(3, call("http://example.org/page").get("code").getAsInt());
    }

    @Test
    public void aPageOpeningADeepLinkIsToldItWorked() {
        List<String> opened = new ArrayList<>();
        BBRoute.setRouteHandler((IBrowserRouteInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBrowserRouteInterface.class}, (proxy, method, args) -> {
                    if ("openDeepLink".equals(method.getName())) {
                        opened.add(args[0] + " " + args[1]);
                    }
                    return null;
                }));

        // The parameters follow "?" as a JSON object; the path's openDeeplink reaches the
        // handler's openDeepLink method.
        JsonObject result = call("jalnoren://apk/openDeeplink?{\"appKey\":\"com.example.app\",\"deepLink\":\"example://home\"}");

        // The handler received appKey and then deepLink as its first two arguments, and the page
        // still got code 1 even though the handler returned null.
        assertEquals("com.example.app example://home", opened.get(0));
        assertEquals(1, result.get("code").getAsInt());
    }
}
