// Stand-in for okhttp3.OkHttpClientByCloned, a class of a non-public OkHttp fork: builders cloned from
// one shared client, so every client made from them shares its connection pool and dispatcher.
package okhttp3;

public class OkHttpClientByCloned {
    private static final OkHttpClient SHARED = new OkHttpClient();

    public static OkHttpClient.Builder getBuilder() {
        return SHARED.newBuilder();
    }
}
