// The project's own builder-cloning helper, kept in OkHttp's package: builders cloned from one shared
// client, so every client made from them shares its connection pool and dispatcher.
package okhttp3;

public class OkHttpClientByCloned {
    private static final OkHttpClient SHARED = new OkHttpClient();

    public static OkHttpClient.Builder getBuilder() {
        return SHARED.newBuilder();
    }
}
