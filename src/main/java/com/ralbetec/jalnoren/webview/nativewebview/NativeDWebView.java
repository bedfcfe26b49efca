package com.ralbetec.jalnoren.webview.nativewebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.ralbetec.jalnoren.jianmu.webview.IWebView;
import com.ralbetec.jalnoren.jianmu.webview.OnReturnValue;
import com.ralbetec.jalnoren.jianmu.webview.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The jianmu web view on the system WebView: the page's functions are called by name with their
 * arguments as JSON, and their answers come back as text. It is itself the view the game screen
 * shows.
 */
public class NativeDWebView extends WebView implements IWebView {

    @SuppressLint("SetJavaScriptEnabled")
    public NativeDWebView(Context context) {
        super(context);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    private static String toScript(String method, Object[] args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg == null ? org.json.JSONObject.NULL : arg);
            }
        }
        String json = array.toString();
        return "window." + method + ".apply(window," + json + ")";
    }

    @Override
    public void callJsMethod(String method, Object[] args) {
        post(() -> evaluateJavascript(toScript(method, args), null));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void evaluateJavascript(String method, Object[] args, OnReturnValue<T> onReturnValue) {
        post(() -> evaluateJavascript(toScript(method, args), value -> {
            if (onReturnValue == null) {
                return;
            }
            // The script's answer arrives JSON-encoded; a string answer is handed on as its text.
            Object result = null;
            try {
                Object decoded = new JSONArray("[" + value + "]").get(0);
                result = decoded == org.json.JSONObject.NULL ? null : decoded.toString();
            } catch (JSONException e) {
                result = value;
            }
            onReturnValue.onResult((T) result);
        }));
    }

    @Override
    public void loadJavascript(String js) {
        post(() -> evaluateJavascript(js, null));
    }

    /**
     * ServiceChannel.destroy passes the name of the bridge it added here: the bridge is taken off
     * the page.
     */
    @Override
    public void postUrl(String url) {
        removeJavascriptInterface(url);
    }

    @Override
    public void setJavaScriptEnabled(boolean enable) {
        getSettings().setJavaScriptEnabled(enable);
    }

    @Override
    public void setDebuggingEnabled(boolean enable) {
        WebView.setWebContentsDebuggingEnabled(enable);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webViewClient.onPageFinished(NativeDWebView.this, url);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return webViewClient.onRenderProcessGone(NativeDWebView.this, detail.didCrash());
            }
        });
    }
}
