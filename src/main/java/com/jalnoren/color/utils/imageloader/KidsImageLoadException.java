package com.jalnoren.color.utils.imageloader;

/**
 * A failed image load: the URL that was asked for and the cause.
 */
public class KidsImageLoadException extends Exception {
    private final String url;

    public KidsImageLoadException(String url, Throwable cause) {
        super("Image load failed: " + url, cause);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
