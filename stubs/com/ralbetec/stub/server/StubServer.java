/*
 * Stand-in: the maker's HTTP servers (media/page API, account and VIP API, pay API, favourites,
 * search, audio and video play URLs, files), answered by one small local server on a loopback
 * port. Each request is routed by its path; a first path segment that names a host (as the app's
 * host setting writes it: http://127.0.0.1:<port>/<original host>/<path>) is kept as the host the
 * app meant. Answers are built from what the app sends, from the store and from the content file
 * in the data folder; the envelope is the one BaseResponse reads (ResultCode, ResultMessage, Data).
 *
 * Start (after a build; see README.md, "Local server"):
 *   tools/stub-server.sh [port] [dataDir] [storeFile]
 */
package com.ralbetec.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One API call: what was sent, opened. */
    static final class Req {
        String method;
        String host;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> header = new LinkedHashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        Codec.Mode mode = Codec.Mode.NONE;
        String key;
        byte[] raw = new byte[0];
        String contentType;

        /** The content of the first file part of a multipart/form-data body, or null. */
        byte[] filePart() {
            if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                return null;
            }
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (!m.find()) {
                return null;
            }
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            String boundary = "--" + m.group(1);
            for (String part : text.split(Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0 || !part.substring(0, headEnd).contains("filename=")) {
                    continue;
                }
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
            return null;
        }

        String q(String name) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        int qInt(String name, int fallback) {
            String v = q(name);
            try {
                return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A field of the JSON body, any case. */
        String b(String name) {
            if (!body.isJsonObject()) {
                return null;
            }
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                }
            }
            return null;
        }

        /** A field of the ClientHeaderInfo header (or a plain request header of that name). */
        String h(String name) {
            for (Map.Entry<String, String> e : header.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    /** A refusal the app shows: a ResultCode other than "0" and its message. */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        JsonElement handle(Req req) throws IOException;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Codec codec;
    private final Store store;
    private final Path dataDir;
    private final Properties settings;
    private final String productId;
    private final String secretKey;
    private final Content content;
    private final Colouring colouring;
    private final List<String> secrets = new ArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private String baseUrl;

    public StubServer(Path dataDir, Path storeFile, Path manifest) throws IOException {
        this.dataDir = dataDir;
        this.settings = new Properties();
        Path props = dataDir.resolve("server.properties");
        if (Files.exists(props)) {
            try (InputStream in = Files.newInputStream(props)) {
                settings.load(in);
            }
        }
        Map<String, String> meta = readMetaData(manifest);
        String xxtea = meta.getOrDefault(settings.getProperty("meta.xxtea", "BUSINESS_XXTEA_KEY"), settings.getProperty("xxtea.key"));
        this.secretKey = meta.getOrDefault(settings.getProperty("meta.secret", "BUSINESS_SECRET_KEY"), settings.getProperty("secret.key"));
        this.productId = meta.getOrDefault(settings.getProperty("meta.product", "BUSINESS_PRODUCT_ID"), settings.getProperty("product.id"));
        List<String> aesKeys = new ArrayList<>();
        for (String k : settings.getProperty("aes.keys", "").split(",")) {
            if (!k.trim().isEmpty()) {
                aesKeys.add(k.trim());
            }
        }
        this.codec = new Codec(xxtea, aesKeys);
        secrets.add(secretKey);
        for (String k : settings.getProperty("extra.secrets", "").split(",")) {
            if (!k.trim().isEmpty()) {
                secrets.add(k.trim());
            }
        }
        this.store = new Store(storeFile);
        this.content = new Content(this, dataDir);
        Accounts accounts = new Accounts(this, store, secretKey);
        accounts.register(routes);
        content.register(routes, accounts);
        new AdConfigs(this, dataDir).register(routes);
        this.colouring = new Colouring(this, store);
        colouring.register(routes);
        routes.put("Oversea/Feedback/SubmitFeedback", r -> {
            store.list("feedback", "received").add(r.body);
            store.save();
            return null;
        });
    }

    /** The feedback the app has submitted, oldest first. */
    public com.google.gson.JsonArray feedback() {
        return store.list("feedback", "received");
    }

    /** The Google purchase receipts the app has sent (kept unverified), oldest first. */
    public com.google.gson.JsonArray receipts() {
        return store.list("receipts", "all");
    }

    /** The paths the app has asked for (the host segment left off), oldest first. */
    public List<String> requests() {
        return requests;
    }

    Content content() {
        return content;
    }

    Codec codec() {
        return codec;
    }

    String productId() {
        return productId;
    }

    String secretKey() {
        return secretKey;
    }

    /** The address files and pages are served under, e.g. http://127.0.0.1:18080. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Starts on the loopback interface; port 0 takes a free one. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>(Arrays.asList(rawPath.replaceFirst("^/+", "").split("/+")));
            String host = ex.getRequestHeaders().getFirst("Host");
            if (!segments.isEmpty() && segments.get(0).contains(".") && !segments.get(0).contains("..") && segments.size() > 1
                    && !segments.get(0).equals("files")) {
                host = segments.remove(0);
            }
            String path = String.join("/", segments);
            requests.add(path);
            if (path.startsWith("files/uploads/")) {
                serveFile(ex, colouring.uploads(), path.substring("files/uploads/".length()));
                return;
            }
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            if (path.startsWith("overseas/") || path.startsWith("stub/")) {
                Handler page = routes.get(path);
                if (page != null) {
                    Req req = read(ex, host, path, null);
                    if (req == null) {
                        return;
                    }
                    JsonElement out = page.handle(req);
                    boolean html = out.isJsonPrimitive();
                    send(ex, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                            html ? out.getAsString() : GSON.toJson(out));
                    return;
                }
            }
            Handler handler = find(path);
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such endpoint on the local server: " + path);
                return;
            }
            JsonObject envelope = new JsonObject();
            Req req = read(ex, host, path, envelope);
            if (req == null) {
                return;
            }
            try {
                JsonElement data = handler.handle(req);
                envelope.addProperty("ResultCode", "0");
                envelope.addProperty("ResultMessage", "ok");
                envelope.add("Data", data == null ? JsonNull.INSTANCE : data);
            } catch (ApiError e) {
                envelope.addProperty("ResultCode", e.code);
                envelope.addProperty("ResultMessage", e.getMessage());
                envelope.add("Data", JsonNull.INSTANCE);
            }
            String text = GSON.toJson(envelope);
            send(ex, 200, "application/json; charset=utf-8", codec.encode(text, req.mode, req.key));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (e.getKey().equalsIgnoreCase(path)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The request opened and checked; null when it was refused (the refusal is already sent). */
    private Req read(HttpExchange ex, String host, String path, JsonObject envelope) throws IOException {
        try {
            return open(ex, host, path);
        } catch (ApiError e) {
            JsonObject refusal = envelope == null ? new JsonObject() : envelope;
            refusal.addProperty("ResultCode", e.code);
            refusal.addProperty("ResultMessage", e.getMessage());
            refusal.add("Data", JsonNull.INSTANCE);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(refusal));
            return null;
        }
    }

    private Req open(HttpExchange ex, String host, String path) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.host = host;
        req.path = path;
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                req.query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                req.header.put(e.getKey(), e.getValue().get(0));
            }
        }
        String clientHeader = ex.getRequestHeaders().getFirst("ClientHeaderInfo");
        if (clientHeader != null && !clientHeader.isEmpty()) {
            Codec.Decoded decoded = codec.decode(clientHeader);
            req.header.putAll(codec.headerFields(decoded));
            req.mode = decoded.mode;
            req.key = decoded.key;
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding != null && encoding.toLowerCase(Locale.ROOT).contains("gzip") && raw.length > 2 && raw[0] == 0x1f) {
            raw = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(raw)).readAllBytes();
        }
        checkSignature(req, clientHeader, new String(raw, StandardCharsets.UTF_8));
        req.raw = raw;
        req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = req.contentType != null && req.contentType.toLowerCase(Locale.ROOT).startsWith("multipart/");
        if (raw.length > 0 && !multipart) {
            Codec.Decoded decoded = codec.decode(new String(raw, StandardCharsets.UTF_8));
            if (decoded.mode != Codec.Mode.NONE) {
                req.mode = decoded.mode;
                req.key = decoded.key;
            }
            String text = decoded.text.trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                req.body = JsonParser.parseString(text);
            } else if (text.contains("=")) {
                JsonObject form = new JsonObject();
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                req.body = form;
            }
        }
        if (productId != null && req.h("ProductID") != null && !productId.equals(req.h("ProductID"))) {
            throw new ApiError("1003", "unknown product " + req.h("ProductID"));
        }
        return req;
    }

    /**
     * The signature BaseHeader adds: ContentMD5 = MD5(body as sent), HeaderMD5 = MD5(ClientHeaderInfo),
     * SignatureMD5 = MD5(ContentMD5 + HeaderMD5 + SignatureStamp + secret key). A request that carries
     * ClientHeaderInfo must be signed with the product's secret key or one of the header classes' own.
     */
    private void checkSignature(Req req, String clientHeader, String body) {
        String signature = req.h("SignatureMD5");
        if (signature == null) {
            if (clientHeader != null && !clientHeader.isEmpty()) {
                throw new ApiError("1004", "unsigned request");
            }
            return;
        }
        String contentMd5 = Codec.md5(body);
        String headerMd5 = Codec.md5(clientHeader == null ? "" : clientHeader);
        if (!contentMd5.equals(req.h("ContentMD5")) || !headerMd5.equals(req.h("HeaderMD5"))) {
            throw new ApiError("1004", "the request was changed on the way");
        }
        String stamp = req.h("SignatureStamp") == null ? "" : req.h("SignatureStamp");
        for (String secret : secrets) {
            if (Codec.md5(contentMd5 + headerMd5 + stamp + secret).equals(signature)) {
                return;
            }
        }
        throw new ApiError("1004", "bad signature");
    }

    /** Files from the data folder, with the MD5 the download code checks. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        serveFile(ex, dataDir.resolve("files"), name);
    }

    private void serveFile(HttpExchange ex, Path folder, String name) throws IOException {
        Path files = folder.toAbsolutePath().normalize();
        Path file = files.resolve(URLDecoder.decode(name, StandardCharsets.UTF_8)).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "no such file: " + name);
            return;
        }
        if (file.getFileName().toString().startsWith("slow_")) {
            // "slow_" files come as over a slow line, so a test can act while a download runs.
            try {
                Thread.sleep(1200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] data = Files.readAllBytes(file);
        String md5 = Codec.md5(data);
        ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        ex.getResponseHeaders().set("Content-MD5", Base64.getEncoder().encodeToString(hexBytes(md5)));
        String type = Files.probeContentType(file);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : data.length);
        if (!"HEAD".equals(ex.getRequestMethod())) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** MD5 of a served file, as the content answers give it. */
    String fileMd5(String name) {
        try {
            return Codec.md5(Files.readAllBytes(dataDir.resolve("files").resolve(name)));
        } catch (IOException e) {
            return "";
        }
    }

    long fileSize(String name) {
        try {
            return Files.size(dataDir.resolve("files").resolve(name));
        } catch (IOException e) {
            return 0;
        }
    }

    private static byte[] hexBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** android:name/android:value pairs of the manifest's meta-data (no Android classes needed here). */
    static Map<String, String> readMetaData(Path manifest) throws IOException {
        Map<String, String> meta = new HashMap<>();
        if (manifest == null || !Files.exists(manifest)) {
            return meta;
        }
        String xml = Files.readString(manifest, StandardCharsets.UTF_8);
        Matcher tag = Pattern.compile("<meta-data\\b[^>]*>", Pattern.DOTALL).matcher(xml);
        while (tag.find()) {
            Matcher name = Pattern.compile("android:name\\s*=\\s*\"([^\"]*)\"").matcher(tag.group());
            Matcher value = Pattern.compile("android:value\\s*=\\s*\"([^\"]*)\"").matcher(tag.group());
            if (name.find() && value.find()) {
                meta.put(name.group(1), value.group(1));
            }
        }
        return meta;
    }

    /** Runs the server until the process is stopped. Arguments: [port] [dataDir] [storeFile]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server-data");
        Path storeFile = Paths.get(args.length > 2 ? args[2] : "target/stub-server/store.json");
        StubServer server = new StubServer(data, storeFile, Paths.get("src/main/AndroidManifest.xml")).start(port);
        System.out.println("local server on " + server.baseUrl() + " (data " + data + ", store " + storeFile + ")");
    }
}
