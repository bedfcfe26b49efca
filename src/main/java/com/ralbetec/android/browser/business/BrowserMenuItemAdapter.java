/*
 * Adapter for the web page's "more" menu. setMenuItems swaps in a list of BrowserMenuItemBean, and
 * each row maps its key to an icon and label. A tap runs handleMenuItem, which shares through the
 * deeplink handler, copies the link, reloads, opens the link externally, shows the font size
 * control or starts a screenshot, and then always hides the menu. A screenshot shows a progress
 * dialog, waits on a worker thread, and captures either a bitmap from the web view or a drawing of
 * the view. It then writes a JPEG to the cache and opens the preview page, passing the path and
 * the hide flag. The shared dialog field is dismissed on each ending of that flow.
 */
package com.ralbetec.android.browser.business;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.activity.BrowserLongScreenshotActivity;
import com.ralbetec.android.browser.activity.BrowserLongScreenshotLandscapeActivity;
import com.ralbetec.android.browser.core.IWebView;
import com.ralbetec.android.browser.interactive.BrowserProgressDialog;
import com.ralbetec.android.browser.pojo.BrowserMenuItemBean;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.ImageUtils;
import com.ralbetec.android.util.RomUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BrowserMenuItemAdapter extends RecyclerView.Adapter {

    /**
     * The fragment's activity at construction time; used for the clipboard service and for
     * inflating rows.
     */
    private Context context;
    /**
     * Holds BrowserMenuItemBean entries; replaced wholesale by setMenuItems.
     */
    private List menuItems = new ArrayList();
    private WebViewFragment fragment;
    /**
     * Set each time a screenshot starts and dismissed by whichever capture path ends the flow.
     */
    private Dialog dialog;

    public BrowserMenuItemAdapter(WebViewFragment _fragment) {
        this.context = _fragment.getActivity();
        this.fragment = _fragment;
    }

    /**
     * 处理菜单项
     */
    public void handleMenuItem(BrowserMenuItemBean data) {
        // An unknown key runs no case, but the menu is still hidden below.
        switch (data.key) {//判断具体操作
            case "weixin":
            case "wxmoments":
            case "qq":
            case "qqzone":
            case "wxmini":
                // For these five keys an empty sortOrder defaults to "/". With no break, control
                // then falls into the "weibo" case, so all six keys make the same onShare call;
                // "weibo" keeps its sortOrder as given.
                if (TextUtils.isEmpty(data.sortOrder)) {
                    data.sortOrder = "/";
                }
            case "weibo":
                // With no deeplink handler registered, the share is skipped without notice.
                if (BBRoute.getDeeplinkHandler() != null)
                    BBRoute.getDeeplinkHandler().onShare(
                            data.key, //分享终端
                            data.label, //分享标题
                            data.link, //分享内容
                            data.extra, //额外数据
                            data.icon, //分享图标（分享小程序会使用到）
                            data.tip, //分享提示
                            data.sortOrder,//分享位置
                            true);//是否需要处理分享

                break;
            case "copylink":
                try {
                    // Clipboard errors are printed and ignored; the toast below is shown either
                    // way.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, data.link);
                    cmb.setPrimaryClip(clipData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.showShortToast(BBModuleManager.getContext(), "链接已复制到剪贴板!");
                break;
            case "refresh":
                fragment.getWebView().getLoader().reload();
                break;
            case "screenshot":

                // The dialog is created and shown on the calling thread before capture starts, so
                // each capture path can dismiss it later.
                dialog = BrowserProgressDialog.createProgressDialog(fragment.getActivity(),"正在生成截图，请稍后!");
                dialog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The capture starts about 200 ms later on this worker thread, while
                            // hideMoreMenu below runs at once on the calling thread.
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        captureLongScreenshot();
                    }
                }).start();


                break;
            case "openlink":
                try {
                    // Opens the link in an outside app as a new task; a bad URI or a failed start
                    // is printed and ignored.
                    Uri uri = Uri.parse(data.link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "changesize"://调整字体大小
                fragment.showFontSizeLayout();
                break;
        }

        // Runs after every key, including unknown ones.
        fragment.hideMoreMenu();
    }

    /**
     * 捕获网页长截屏
     */
    private void captureLongScreenshot () {

        //是否隐藏微博分享
        final boolean isHideWeiboShare = fragment.getStyleManager().getStyleBean().isHideWeiboShare();

        // Below Android Q, the code tries the web view's own captureBitmap first; on Q and above
        // it always draws the view.
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.Q){
            RomUtils.isXiaomi();

            try{
                final IWebView iWebView = fragment.getWebView();
                // When the web view cannot go forward, the view is drawn instead of calling
                // captureBitmap.
                if (!iWebView.canGoForward()) {

                    captureWebViewScreenshot(isHideWeiboShare);
                    return;
                }
                // A null bitmap also falls back to drawing the view.
                final Bitmap bitmap = iWebView.captureBitmap();

                if (bitmap == null) {

                    captureWebViewScreenshot(isHideWeiboShare);
                    return;
                }
                boolean isEdit = false;
                int dw = bitmap.getWidth();
                int dh = bitmap.getHeight();
                // Samples every 5th pixel in both directions and stops at the first non-white one.
                // For example, a 1080x1920 bitmap samples 216 x 384 = 82,944 pixels; if all are
                // white, the capture counts as blank and the view is drawn instead.
                int d = 5;
                for (int i = 0; i < dw; i = i + d) {
                    for (int j = 0; j < dh; j = j + d) {
                        if (Color.WHITE != bitmap.getPixel(i, j)) {
                            isEdit = true;
                            break;
                        }
                    }
                    if (isEdit) {
                        break;
                    }
                }
                if (isEdit) {//判断空白和非空白截图方式（是非空白)
                    saveAndOpenScreenshot(isHideWeiboShare, iWebView.getContent().getContext(), bitmap);
                }else{
                    captureWebViewScreenshot(isHideWeiboShare);//是空白截图方式
                }
            } catch (OutOfMemoryError exception) {
                // On out-of-memory, a toast is shown and the dialog dismissed; no fallback capture
                // is tried.
                exception.printStackTrace();
                ToastUtil.showShortToast(BBModuleManager.getContext(),"手机存储过低，网页长截图失败！");
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });

            } catch (Exception e){
                // Any other failure falls back to drawing the view.
                e.printStackTrace();
                captureWebViewScreenshot(isHideWeiboShare);//是空白截图方式
            }


        }else{
            //高版本android直接绘制WebView生成截图
            captureWebViewScreenshot(isHideWeiboShare);
        }
    }

    /**
     * 将WebView绘制到Bitmap生成截图
     */
    private void captureWebViewScreenshot (final boolean isHideWeiboShare){
        // Drawing a view has to happen on the UI thread, so the whole capture is posted there;
        // saveAndOpenScreenshot then runs on the UI thread in this path, but on the worker thread
        // when called from captureLongScreenshot.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final IWebView content = fragment.getWebView();
                    // The bitmap matches the web view's current width and height. RGB_565 uses 2
                    // bytes per pixel, so 1080x1920 takes 4,147,200 bytes.
                    final Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.RGB_565);
                    final Canvas canvas = new Canvas(bitmap);
                    // White is painted first, so areas the view leaves undrawn appear white.
                    canvas.drawColor(Color.WHITE);
                    content.draw(canvas);
                    saveAndOpenScreenshot(isHideWeiboShare, content.getContent().getContext(), bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(BBModuleManager.getContext(), "网页截图失败！");
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 保存并且打开本地长截屏图片
     */
    private void saveAndOpenScreenshot (final boolean isHideWeiboShare, Context context, final Bitmap b){
        //保存在本地并且打开预览页面
        final String  path = SDCardUtils.getBaseCachePath(context)+"/longscreen/tmp.jpg";
        // The path is fixed, so each screenshot overwrites the previous one. Deleting first makes
        // the exists and length check below reflect only this save.
        final File f = new File(path);
        f.delete();
        ImageUtils.save(b, f, Bitmap.CompressFormat.JPEG);
        // Uses the same 1000-byte floor that BrowserLongScreenshotBaseActivity checks before
        // showing the file.
        if (f.exists() && f.length() >= 1000) {

            // Posted to the UI thread because this method may run on the worker thread.
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });

            Intent intent = new Intent();

            // Landscape style opens BrowserLongScreenshotLandscapeActivity; otherwise
            // BrowserLongScreenshotActivity.
            if (fragment.getStyleManager().getStyleBean().isLandscape()) {
                intent.setClass(context,
                        BrowserLongScreenshotLandscapeActivity.class);
            } else
            {
                intent.setClass(context,
                        BrowserLongScreenshotActivity.class);
            }
            // These extra keys are the ones BrowserLongScreenshotBaseActivity.initData reads.
            intent.putExtra("long_screenshot_file_path", path);
            intent.putExtra("long_screenshot_is_hide_weibo_share",isHideWeiboShare);

            context.startActivity(intent);
        } else {
            ToastUtil.showShortToast(BBModuleManager.getContext(), "网页截图失败！");
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BrowserMenuItemBean d = (BrowserMenuItemBean) menuItems.get(position);
        int resId = 0;
        // This default label is never shown, because keys outside the switch return before
        // binding.
        String name="分享";
        switch (d.key) {
            case "weixin":
                resId = R.mipmap.browser_wechat_icon;
                name = "微信";
                break;
            case "wxmoments":
                resId = R.mipmap.browser_wechat_moments_icon;
                name = "朋友圈";
                break;
            case "qq":
                resId = R.mipmap.browser_qq_icon;
                name = "分享到手机QQ";
                break;
            case "qqzone":
                resId = R.mipmap.browser_qqzone_icon;
                name = "分享到QQ空间";
                break;
            case "weibo":
                resId = R.mipmap.browser_weibo_icon;
                name = "微博";
                break;
            case "wxmini":
                resId = R.mipmap.browser_applet_icon;
                name = "分享小程序";
                break;
            case "copylink":
                resId = R.mipmap.browser_copy_link_icon;
                name = "复制链接";
                break;
            case "refresh":
                resId = R.mipmap.browser_refresh_icon;
                name = "刷新";
                break;
            case "screenshot":
                resId = R.mipmap.browser_screenshot_icon;
                name = "截图";
                break;
            case "openlink":
                resId = R.mipmap.browser_browser_icon;
                name = "用浏览器打开";
                break;
            case "changesize"://调整字体大小
                resId = R.mipmap.browser_change_size_icon;
                name = "调整字体";
                break;
        }
        if (resId == 0) {
            return;
        }
        MenuItemHolder realHolder = (MenuItemHolder) holder;
        realHolder.iconView.setBackgroundResource(resId);
        realHolder.textView.setText(name);

        realHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured per row, so a tap handles the item the row shows.
                handleMenuItem(d);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuItemHolder(LayoutInflater.from(context).inflate(R.layout.browser_menu_item, parent, false));
    }

    class MenuItemHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView textView;
        private View rootView;

        public MenuItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.browser_menu_item_icon);
            textView = (TextView) itemView.findViewById(R.id.browser_menu_item_text);
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, then redraws every row.
     */
    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }
}
