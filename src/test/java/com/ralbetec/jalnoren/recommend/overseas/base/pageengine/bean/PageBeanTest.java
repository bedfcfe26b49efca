/*
 * Starts a StubServer from stubs/server-data before each test and stops it after. The first test
 * fetches the home page data over HTTP and checks the envelope's ResultCode. It maps Data to
 * PageResponse with Gson and then to PageBean through fromPageResponse, and checks areas and
 * items. The second test parses two ColumnInfoResponse JSON strings, one with a style and one with
 * a null style. It checks that each ColumnInfoBean gets a layout column of 1.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnInfoResponse;
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.PageResponse;
import com.ralbetec.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageBeanTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl then gives the address actually bound.
        server = new StubServer(Paths.get("stubs/server-data"), null, Paths.get("src/main/AndroidManifest.xml")).start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theHomePageFromTheLocalServerBecomesAreasWithTheirItems() throws Exception {
        URL url = new URL(server.baseUrl()
                + "/media-api.example/Oversea/Common/GetPageData?pageID=home&pageIndex=0&pageSize=20");
        String text;
        // try-with-resources closes the connection's stream once the body is read.
        try (InputStream in = url.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
        // ResultCode is read as a string and must be "0" before Data is mapped.
        assertEquals("0", envelope.get("ResultCode").getAsString());
        PageBean page = PageBean.Companion.fromPageResponse(new Gson().fromJson(envelope.get("Data"), PageResponse.class));

        assertEquals("home", page.getPageId());
        List<AreaDataBean> areas = page.getAreaData();
        // The stub home page has three areas, and the first has id a1.
        assertEquals(3, areas.size());
        assertEquals("a1", areas.get(0).getAreaId());
        // an area without style shows no header
        assertEquals(0, areas.get(0).getStyle().getHeaderShow());
        assertEquals("Colour Train", areas.get(0).getData().get(1).getFieldData().getAlbumName());
        // The second area's first item is a game whose stub data carries no price info, so the
        // mapped field stays null.
        DataBean game = areas.get(1).getData().get(0);
        assertEquals("1025", game.getId());
        assertEquals("hospital", game.getFieldData().getPackageIdent());
        assertNull(game.getFieldData().getPriceInfo());
    }

    @Test
    public void aColumnWithoutALayoutColumnHasOne() {
        // The styled column gives no layout column, and the plain one has no style at all. Both
        // must come out as 1.
        ColumnInfoResponse styled = new Gson().fromJson(
                "{\"columnID\": \"c9\", \"columnName\": \"Games\", \"style\": {\"title\": \"Games\"}}",
                ColumnInfoResponse.class);
        ColumnInfoResponse plain = new Gson().fromJson(
                "{\"columnID\": \"c8\", \"columnName\": \"Songs\", \"style\": null}", ColumnInfoResponse.class);

        assertEquals(1, ColumnInfoBean.Companion.fromResponse(styled).getLayoutColumn());
        assertEquals(1, ColumnInfoBean.Companion.fromResponse(plain).getLayoutColumn());
    }
}
