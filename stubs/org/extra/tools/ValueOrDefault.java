// Stand-in for libpag's renamed native-library loader (org.extra.tools), absent under this name from
// the served libpag: loads the named library through the system loader.
package org.extra.tools;

public final class ValueOrDefault {
    private ValueOrDefault() {
    }

    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
