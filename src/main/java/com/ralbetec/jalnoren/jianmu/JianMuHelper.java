/*
 * Static helpers for the JianMu runtime. They read an H5 program's index.html to find its screen
 * orientation and remote resource address, inject the vConsole debug panel into a web view, and
 * provide small file and stream utilities. getOrientation and getRemoteResourceUrl both read the
 * file through readFile and readStream. When the file cannot be read they return a fallback,
 * Unknown or null.
 */
package com.ralbetec.jalnoren.jianmu;

import android.text.TextUtils;
import android.view.View;

import com.ralbetec.jalnoren.jianmu.webview.IWebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class JianMuHelper {

    /**
     * Holds the vConsole script after the first successful read, so later injections skip the
     * asset read; it is shared by all web views.
     */
    private static String cachedScript;

    static void injectVConsole(IWebView webView) {
        try {
            if (cachedScript == null) {
                // The web view is cast to View to reach its context, so an IWebView that is not a
                // View ends in the catch and nothing is injected.
                final InputStream in = new BufferedInputStream(
                        ((View) webView).getContext().getAssets().open("vconsole.min.js"));
                cachedScript = readStream(in, null);
            }
            webView.loadJavascript(cachedScript);
            // Creates the console only when the page has none yet, so injecting again on the same
            // page does not add a second one.
            webView.loadJavascript("if (!window.vConsole) { " +
                    "window.vConsole = new VConsole(); }"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String mapToString(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        // Each entry becomes one "key = value" line ending in a newline, and an empty map gives an
        // empty string.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getKey());
            builder.append(" = ");
            builder.append(entry.getValue());
            builder.append("\n");
        }
        return builder.toString();
    }

    public enum Orientation {
        Portrait,               //竖屏
        Landscape,              //横屏
        Auto,                   //自动旋转
        Unknown;                //未知
    }

    /**
     * 获取H5程序的屏幕方向属性
     * @param dir H5程序的根目录
     * @return H5程序的屏幕方向属性
     */
    public static Orientation getOrientation(String dir) {
        final String template = "<meta name=\"screen-orientation\" content=\"";
        final File file = new File(dir, "index.html");
        String html = readFile(file, StandardCharsets.UTF_8);
        if (html == null) {
            return Orientation.Unknown;
        }
        int index = html.indexOf(template);
        if (index >= 0) {
            html = html.substring(index + template.length());
            // The value runs from the end of the template to the next double quote. An empty value
            // means Auto, and any value other than portrait or landscape means Unknown.
            String value = html.substring(0, html.indexOf("\""));
            if (value.length() == 0) {
                return Orientation.Auto;
            } else if ("portrait".equals(value)) {
                return Orientation.Portrait;
            } else if ("landscape".equals(value)) {
                return Orientation.Landscape;
            }
        }
        return Orientation.Unknown;
    }

    /**
     * 获取H5程序关联的远端资源地址
     * @param dir H5程序的根目录
     * @return 远端的资源地址，<code>null</code>表示不使用远端资源
     */
    public static String getRemoteResourceUrl(String dir) {
        final String template = "REMOTE_SERVER_ROOT = \"";
        final File file = new File(dir, "index.html");
        String html = readFile(file, StandardCharsets.UTF_8);
        if (html == null) {
            return null;
        }
        int index = html.indexOf(template);
        if (index < 0) {
            return null;
        }
        html = html.substring(index + template.length());
        String value = html.substring(0, html.indexOf("\""));
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Appends res.zip with exactly one slash before it, so "a/b" and "a/b/" both give
        // "a/b/res.zip".
        if (value.endsWith("/")) {
            return value + "res.zip";
        }
        return value + "/res.zip";
    }

    private static String readFile(File file, Charset charset) {
        try {
            final InputStream in = new BufferedInputStream(new FileInputStream(file));
            return readStream(in, charset);
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        }
        return null;
    }

    static String readStream(InputStream in, Charset charset) {
        try {
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            // Reads one byte at a time into memory; a null charset decodes with the platform
            // default.
            for (int b = in.read(); b != -1; b = in.read()) {
                swapStream.write(b);
            }
            byte[] data = swapStream.toByteArray();
            swapStream.close();
            if (charset != null) {
                return new String(data, charset);
            }
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, so callers hand ownership of it to this method.
            try {
                in.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Creates the file if it is absent and overwrites any content. Returns null on success,
     * otherwise an error message string.
     */
    static String writeFile(File file, String text, Charset charset) {
        FileOutputStream out = null;
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return "创建文件失败";
                }
            }
            out = new FileOutputStream(file);
            out.write(text.getBytes(charset));
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
