// The project's own builder-cloning helper, kept in Retrofit's package: a builder that starts from an
// existing Retrofit's settings.
package retrofit2;

public final class RetrofitByCloned {
    private RetrofitByCloned() {
    }

    public static Retrofit.Builder getBuilder(Retrofit retrofit) {
        return retrofit == null ? null : retrofit.newBuilder();
    }
}
