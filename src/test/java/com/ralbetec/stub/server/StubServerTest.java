/*
 * Exercises StubServer's account and favourites endpoints over real HTTP on loopback, with
 * requests encoded and signed the way the app's clients do. A fresh server is started before each
 * test and stopped after it. The call helper encodes the header and body with the server's XXTEA
 * key and adds the MD5 signature headers. It then decodes and parses the reply, and session turns
 * a login result into the header that later calls authenticate with.
 */
package com.ralbetec.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/** The local server's account work, through HTTP on loopback with the app's XXTEA encoding. */
public class StubServerTest {

    /**
     * A new server per test, so accounts, mail and favourites never carry over between tests.
     */
    private StubServer server;

    @Before
    public void start() throws IOException {
        // Reads fixtures from stubs/server-data and the app manifest; the tests reach it only
        // through baseUrl(), so they never assume a port.
        server = new StubServer(Paths.get("stubs/server-data"), null, Paths.get("src/main/AndroidManifest.xml")).start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Sends a request to /udb.example/<path> and returns the decoded JSON reply; a null body means
     * a GET with no content, and a null header means an empty JSON object.
     */
    private JsonObject call(String path, String body, JsonObject header) throws IOException {
        Codec codec = server.codec();
        String key = codec.xxteaKey();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/udb.example/" + path).openConnection();
        // The header JSON is XXTEA-encoded with the server's own key, so the server can decode it.
        String headerInfo = codec.encode((header == null ? new JsonObject() : header).toString(), Codec.Mode.XXTEA, key);
        // With no body, the empty string is what gets hashed, so ContentMD5 is still sent.
        String sent = body == null ? "" : codec.encode(body, Codec.Mode.XXTEA, key);
        // signed as BaseHeader signs
        String contentMd5 = Codec.md5(sent);
        String headerMd5 = Codec.md5(headerInfo);
        c.setRequestProperty("ClientHeaderInfo", headerInfo);
        c.setRequestProperty("ProductID", server.productId());
        c.setRequestProperty("ContentMD5", contentMd5);
        c.setRequestProperty("HeaderMD5", headerMd5);
        // A fixed stamp; the test depends on the server accepting this value.
        c.setRequestProperty("SignatureStamp", "1700000000");
        c.setRequestProperty("SignatureMD5", Codec.md5(contentMd5 + headerMd5 + "1700000000" + server.secretKey()));
        // Only requests with a body switch to POST and write it; otherwise HttpURLConnection
        // issues its default GET.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(sent.getBytes(StandardCharsets.UTF_8));
            }
        }
        // An HTTP error status makes getInputStream throw IOException, which fails the test; a
        // success reply is decoded with the codec and its text parsed as a JSON object.
        try (InputStream in = c.getInputStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(codec.decode(text).text).getAsJsonObject();
        }
    }

    /**
     * Copies the AccountID and LoginCode returned by a login into a header object that
     * authenticates later calls.
     */
    private static JsonObject session(JsonObject user) {
        JsonObject h = new JsonObject();
        h.add("AccountID", user.get("AccountID"));
        h.add("LoginCode", user.get("LoginCode"));
        return h;
    }

    @Test
    public void registeredAccountLogsInWithItsPasswordOnly() throws IOException {
        // The address is registered with mixed case.
        String account = "{\"Email\":\"Kid@Example.org\",\"Password\":\"secret1\"}";
        assertEquals("0", call("OAuthApi/RegisterEmail", account, null).get("ResultCode").getAsString());

        // The lower-cased address with the wrong password is refused with Password_Failure.
        JsonObject wrong = call("OAuthApi/LoginEmail", "{\"Email\":\"kid@example.org\",\"Password\":\"secret2\",\"CaptchaNo\":null}", null);
        assertEquals("Password_Failure", wrong.get("ResultCode").getAsString());

        JsonObject login = call("OAuthApi/LoginEmail", "{\"Email\":\"kid@example.org\",\"Password\":\"secret1\",\"CaptchaNo\":null}", null);
        assertEquals("0", login.get("ResultCode").getAsString());
        JsonObject user = login.getAsJsonObject("Data");
        // The returned Email is lower case, so a lookup that ignores case matches the mixed-case
        // address registered above.
        assertEquals("kid@example.org", user.get("Email").getAsString());
        // LoginAuto has no body and authenticates only through the session header.
        assertEquals("0", call("OAuthApi/LoginAuto", null, session(user)).get("ResultCode").getAsString());
    }

    @Test
    public void codeLoginEndsTheOtherSessionAndFavouritesStayWithTheAccount() throws IOException {
        // Requests a login code; the test reads it from the server's plain /stub/mailbox endpoint,
        // which is not encoded.
        call("OAuthApi/SendLoginEmailCaptcha", "{\"Email\":\"pa@example.org\",\"CaptchaCount\":1}", null);
        JsonArray mail = JsonParser.parseString(new String(new URL(server.baseUrl() + "/stub/mailbox?email=pa@example.org")
                .openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        String code = mail.get(0).getAsJsonObject().get("Code").getAsString();
        // Logging in with the mailed code creates the account, and Data holds its session.
        JsonObject first = call("OAuthApi/EmailLoginRegisterGoogle", "{\"Email\":\"pa@example.org\",\"Code\":\"" + code + "\"}", null)
                .getAsJsonObject("Data");

        // Adds video 1001 of album 101 as a favourite under the first session.
        JsonObject added = call("Collect/Collect", "[{\"Type\":2,\"RefID\":1001,\"AlbumID\":101,\"Lang\":\"en\",\"Status\":1}]", session(first));
        assertEquals("0", added.get("ResultCode").getAsString());
        JsonObject list = call("Collect/GetMyCollect_IDList", null, session(first)).getAsJsonObject("Data");
        assertEquals(1001, list.getAsJsonArray("Video").get(0).getAsJsonObject().get("ID").getAsInt());

        call("OAuthApi/SendLoginEmailCaptcha", "{\"Email\":\"pa@example.org\",\"CaptchaCount\":2}", null);
        JsonArray mail2 = JsonParser.parseString(new String(new URL(server.baseUrl() + "/stub/mailbox?email=pa@example.org")
                .openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        // The mailbox now holds two codes; index 1 is the one from the second request.
        String code2 = mail2.get(1).getAsJsonObject().get("Code").getAsString();
        JsonObject second = call("OAuthApi/EmailLoginRegisterGoogle", "{\"Email\":\"pa@example.org\",\"Code\":\"" + code2 + "\"}", null)
                .getAsJsonObject("Data");
        // The second code login reaches the same account but gets a new LoginCode.
        assertEquals(first.get("AccountID"), second.get("AccountID"));
        assertNotEquals(first.get("LoginCode"), second.get("LoginCode"));
        // The favourite added under the first session is still listed under the second, so
        // favourites belong to the account.
        assertEquals(1, call("Collect/GetMyCollect_IDList", null, session(second)).getAsJsonObject("Data")
                .getAsJsonArray("Video").size());
        // The first session's LoginCode is refused with LOGGED_IN_ELSEWHERE once the second login
        // has happened.
        assertEquals(Accounts.LOGGED_IN_ELSEWHERE,
                call("OAuthApi/LoginOnlyDevice", "{}", session(first)).get("ResultCode").getAsString());
    }
}
