/*
 * Sets up a web view to run a JianMu H5 program and owns the ServiceChannel through which the page
 * calls native services. The constructor configures the view and registers the exception-report
 * service. loadScene builds a file URL to the program's index.html and loads it, and destroy tears
 * down the channel and the view.
 */
package com.ralbetec.jalnoren.jianmu;

import com.ralbetec.jalnoren.jianmu.webview.IWebView;
import com.ralbetec.jalnoren.jianmu.webview.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 剑木(jianmu)框架的运行环境
 */
public final class JianMuRuntime {

    /**
     * 初始化剑木框架的运行环境
     * @param webView       {@link IWebView}接口的实现，由H5技术驱动的view
     * @param logger        日志器
     * @param reporter      异常提交者
     * @param debug         是否调试模式
     */
    public JianMuRuntime(IWebView webView, Logger logger, ExceptionReporter reporter,
                         boolean debug) {
        this.webView = webView;
        // An ARGB value of 0 makes the view's background fully transparent.
        webView.setBackgroundColor(0x00000000);
        webView.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(IWebView view, String url) {
                // vConsole is injected only in debug mode, after every finished page load.
                if (!debug) {
                    return;
                }
                JianMuHelper.injectVConsole(JianMuRuntime.this.webView);
            }

            @Override
            public boolean onRenderProcessGone(IWebView view, boolean crashed) {
                if (reporter == null) {
                    return false;
                }
                // Returns false whether or not a reporter exists, so the runtime never reports the
                // lost render process as handled.
                reporter.reportWebviewRenderProcessGone(crashed);
                return false;
            }
        });
        this.serviceChannel = new ServiceChannel(webView, logger, reporter);
        this.logger = logger;
        // The exception-report service is registered only when a reporter is given.
        if (reporter != null) {
            serviceChannel.registerService("ExceptionReportService", new ExceptionReportService(reporter));
        }
        if (this.logger != null) {
            this.logger.d("JianMu", "初始化");
        }
    }

    private IWebView webView;
    private ServiceChannel serviceChannel;
    private Logger logger;

    /**
     * 释放剑木框架的运行环境
     * 一旦调用过此方法，运行环境将不再可用。
     */
    public void destroy() {
        // The check on serviceChannel makes a second call do nothing. After this, webView is null
        // and loadScene must not be called.
        if (serviceChannel != null) {
            serviceChannel.destroy();
            serviceChannel = null;
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
            logger = null;
        }
    }

    /**
     * 加载H5程序的资源
     * 有效地址样例：
     *  /storage/emulated/0/MyGame          剑木游戏的资源存放在外部存储中的MyGame目录下
     *  /data/data/com.xxx.game/files       剑木游戏的资源存放在内部存储中的files目录下
     * @param url 程序代码所在目录的绝对路径（SDCard或者内部资源路径）
     * @param initScene 初始场景
     * @param params 提供给剑木H5的初始化参数
     */
    public void loadScene(String url, String initScene, String params) {
        if (url == null) {
            throw new IllegalArgumentException("无效目录地址");
        }
        StringBuilder builder = new StringBuilder();
        builder.append("file://");
        builder.append(url);
        if (!url.endsWith("/")) {
            builder.append(File.separator);
        }
        builder.append("index.html");
        boolean isFirstParam = true;
        if (initScene != null && initScene.length() > 0) {
            builder.append("?initScene=");
            builder.append(initScene);
            isFirstParam = false;
        }
        if (params != null && params.length() > 0) {
            try {
                String encodedParams = URLEncoder.encode(params, "UTF-8");
                if (isFirstParam) {
                    builder.append("?");
                } else {
                    builder.append("&");
                }
                builder.append("params=");
                builder.append(encodedParams);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        url = builder.toString();
        if (logger != null) {
            logger.d("JianMu", "加载H5程序 " + url);
        }
        webView.loadUrl(url);
    }

    /**
     * 获取服务通道
     * @return 服务通道
     */
    public ServiceChannel getServiceChannel() {
        return serviceChannel;
    }
}
