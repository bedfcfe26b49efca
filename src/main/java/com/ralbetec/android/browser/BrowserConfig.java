/*
 * A process-wide singleton that holds the browser's WebViewFactory, its IBrowserTransform and up
 * to three custom style sources. getBrowserCustomStyleBean resolves the style in this order: the
 * in-memory main-process bean, then JSON persisted in the "browser_persist" preferences, then the
 * default bean. The factory and transform setters return this, so they can be chained during
 * setup.
 */
package com.ralbetec.android.browser;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.browser.core.factory.WebViewFactory;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.protocollibrary.header.IBrowserTransform;
import com.ralbetec.android.util.GsonUtils;

@Keep
public class BrowserConfig {

    /**
     * The fallback style when neither of the other sources yields a bean. It also supplies the
     * depth-interaction value that is copied onto a style read from JSON.
     */
    private BrowserCustomStyleBean defaultBrowserCustomStyleBean;

    /**
     * 主进程缓存的自定义风格bean--缓存主进程中修改的风格
     */
    private BrowserCustomStyleBean mainBrowserCustomStyleBean;

    private String temporaryBrowserCustomStyleBeanJson;

    /**
     * 工厂
     */
    private WebViewFactory webViewFactory;

    /**
     * 针对协议进行的转换操作
     */
    private IBrowserTransform iBrowserTransform;


    private BrowserConfig(){}

    private static BrowserConfig instance = null;
    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static BrowserConfig getInstance(){
        if (instance==null){
            synchronized (BrowserConfig.class){
                if (instance==null){
                    instance = new BrowserConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 获取临时的browser自定义样式
     */
    public static String getTemporaryBrowserCustomStyleBean(){
        // Returns "" when nothing has been stored, and getBrowserCustomStyleBean reads that as
        // "use the default".
        return SpUtil.getNamed("browser_persist").getString("browser_custom_style", "");
    }

    /**
     * 临时存放浏览器自定义样式，用于在browser进程中获取
     */
    public static void setTemporaryBrowserCustomStyleBean(String value){
        SpUtil.getNamed("browser_persist").putString("browser_custom_style",value);
    }

    /**
     * 获取browser定制化的风格
     */
    public BrowserCustomStyleBean getBrowserCustomStyleBean(){
        //优先使用主进程中设置的风格
        if(mainBrowserCustomStyleBean!=null){
            return mainBrowserCustomStyleBean;
        }

        String temporaryBrowserCustomStyleBean = getTemporaryBrowserCustomStyleBean();

        if (TextUtils.isEmpty(temporaryBrowserCustomStyleBean)){
            return defaultBrowserCustomStyleBean;
        }

        // If parsing yields null, the default bean is returned instead.
        BrowserCustomStyleBean temporaryCustomStyleBean = GsonUtils.fromJson(temporaryBrowserCustomStyleBean,BrowserCustomStyleBean.class);

        if (temporaryCustomStyleBean==null){
            return defaultBrowserCustomStyleBean;
        }
        // Overwrites the parsed bean's depth-interaction value with the one on the default bean,
        // so that value always comes from this process's default rather than from the stored JSON.
        if (defaultBrowserCustomStyleBean!=null){
            temporaryCustomStyleBean.setiBrowserDepthInteraction(defaultBrowserCustomStyleBean.getiBrowserDepthInteraction());
        }

        return temporaryCustomStyleBean;
    }

    public WebViewFactory getWebViewFactory(){
        return webViewFactory;
    }

    public IBrowserTransform getiBrowserTransform(){
        return iBrowserTransform;
    }

    public void setDefaultBrowserCustomStyleBean(BrowserCustomStyleBean browserCustomStyleBean){
        defaultBrowserCustomStyleBean = browserCustomStyleBean;
    }

    /**
     * Returns this so that setIBrowserTransform can be chained in the same expression.
     */
    public BrowserConfig setWebViewFactory(WebViewFactory webViewFactory){
        this.webViewFactory =  webViewFactory;
        return this;
    }

    public BrowserConfig setIBrowserTransform(IBrowserTransform iBrowserTransform){
        this.iBrowserTransform =  iBrowserTransform;
        return this;
    }

    public void setMainProcessBrowserCustomStyleBean(BrowserCustomStyleBean browserCustomStyleBean){
        mainBrowserCustomStyleBean = browserCustomStyleBean;
    }
}
