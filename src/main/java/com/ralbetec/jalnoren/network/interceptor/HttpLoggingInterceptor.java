/*
 * Logs each HTTP exchange through L at error level, with detail chosen by level. NONE passes the
 * request straight through and other values print the request line and response status; HEADERS
 * adds headers, and BODY adds textual bodies. The request is logged before proceeding, the elapsed
 * time is measured around chain.proceed, and the response is logged afterwards. When the body is
 * printed, a rebuilt response is returned because reading the body consumes its stream.
 */
package com.ralbetec.jalnoren.network.interceptor;

import com.ralbetec.android.base.util.L;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

/**
 * description：网络请求打印拦截器
 */

public class HttpLoggingInterceptor implements Interceptor {

    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Volatile so a change from another thread is seen by the next call; a null value is not NONE,
     * so it still logs request and status lines, without headers.
     */
    private volatile Level level;

    private boolean printStackTraces;

    private String tag;

    /**
     * 请求体
     */
    private void logRequestBody(Request request){
        Buffer buffer = new Buffer();
        try {
            final Request copy = request.newBuilder().build();
            final RequestBody body = copy.body();
            body.writeTo(buffer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean isPlainText(MediaType mediaType)
    {
        if (mediaType == null)
            return false;
        if (mediaType.type() != null && "text".equals(mediaType.type()))
        {
            return true;
        }

        String subType = mediaType.subtype();
        if (subType != null)
        {
            subType = subType.toLowerCase(Locale.ENGLISH);
            if (subType.contains("x-www-form-urlencoded") ||
                    subType.contains("json") ||
                    subType.contains("xml") ||
                    subType.contains("html"))
                return true;
        }
        return false;
    }

    /**
     * 请求头
     */
    private void logRequest(Request request, Connection connection){

        L.errorFormat(tag, "-------------------------------request-------------------------------");
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        // Without a connection, as in an application interceptor, HTTP/1.1 is printed.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        try{
            // The URL is percent-decoded for readability, so the printed text can differ from what
            // is sent.
            L.errorFormat(tag, "--> " + request.method() + ' ' + URLDecoder.decode(request.url().url().toString(), utf8Charset.name()) + ' ' + protocol);
            if(logHeaders){
                Headers headers = request.headers();
                for(int i = 0, count = headers.size(); i < count; ++i){
                    String name = headers.name(i);
                    L.errorFormat(tag, "\t" + name + ": " + headers.value(i));
                }
                if(logBody && hasRequestBody){
                    if(isPlainText(requestBody.contentType())){
                        logRequestBody(request);
                    }else{
                        L.errorFormat(tag, "\tbody: maybe [file part] , too large too print , ignored!");
                    }
                }
            }
        }catch (Exception e){
            printError(e);
        }finally {
            L.errorFormat(tag, "--> END " + request.method());
        }
    }

    /**
     * 响应体
     */
    private Response logResponse(Response response ,long tookMs){

        L.errorFormat(tag, "-------------------------------response-------------------------------");
        Response.Builder builder = response.newBuilder();
        // The copy shares the same body object, so reading responseBody below also consumes the
        // original response's body.
        Response clone = builder.build();
        ResponseBody responseBody = clone.body();
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        try{
            L.errorFormat(tag, "<-- " + clone.code() + ' ' + clone.message() + ' ' + URLDecoder.decode(clone.request().url().url().toString(), utf8Charset.name()) + " (" + tookMs + "ms）");

            if(logHeaders){
                L.errorFormat(tag, " ");
                Headers headers = clone.headers();
                for(int i = 0, count = headers.size(); i < count; ++i){
                    String name = headers.name(i);
                    L.errorFormat(tag, "\t" + name + ": " + headers.value(i));
                }

                L.errorFormat(tag, " ");
                // hasBody is false for cases such as HEAD requests or 204 and 304 responses.
                if(logBody && HttpHeaders.hasBody(clone)){
                    if(isPlainText(responseBody.contentType())){

                        // string() reads the whole body into memory and closes it. A new body is
                        // therefore built from the text and a rebuilt response returned, since the
                        // original would hand callers an exhausted body.
                        String body = responseBody.string();
                        L.errorFormat(tag, "\tbody:" + body);

                        responseBody = ResponseBody.create(responseBody.contentType(), body);
                        return response.newBuilder().body(responseBody).build();
                    }else{
                        L.errorFormat(tag, "\tbody: maybe [file part] , too large too print , ignored!");
                    }
                }
                L.errorFormat(tag, " ");
            }
        }catch (Exception e){
            // Errors while logging are reported only through printError and never stop the
            // response from being returned.
            printError(e);
        }finally {
            L.errorFormat(tag, "<-- END HTTP");
        }
        return response;
    }

    /**
     * Prints the stack trace only when printStackTraces is set; otherwise logging failures are
     * silent.
     */
    public void printError(Throwable e) {
        if (printStackTraces)
            e.printStackTrace();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        Level level = this.level;
        if(level == Level.NONE){
            return chain.proceed(request);
        }

        logRequest(request, chain.connection());

        // Timing covers everything after this interceptor, including later interceptors and the
        // network, until the response headers arrive.
        long startNs = System.nanoTime();
        Response response;
        try{
            response = chain.proceed(request);
        }catch (Exception e){
            // Logs the failure, then rethrows the same exception so callers still see it.
            L.errorFormat(tag, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        return logResponse(response, tookMs);
    }

    public enum  Level{
        /**无*/
        NONE,
        /**基本*/
        BASIC,
        /**头部*/
        HEADERS,
        /**主体*/
        BODY
    }

}
