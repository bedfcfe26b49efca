/*
 * Shows a saved long screenshot and a horizontal row of share targets for it. onCreate sets the
 * layout, then initView builds the list and its adapter, then initData reads the image path and a
 * hide flag from the intent, fills the adapter and decodes the image on a worker thread before
 * posting it to the UI thread. initView must run first, because initData uses the adapter and the
 * image view it creates. Tapping a target passes its key and the image path to the deeplink
 * handler and closes the page; missing extras, a missing file or a file under 1000 bytes close the
 * page at once.
 */
package com.ralbetec.android.browser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 长屏截图页面
 */
@Keep
public class BrowserLongScreenshotBaseActivity extends AppCompatActivity {

    /**
     * Null until initData reads it from the intent; it is read again on every share tap.
     */
    private String longScreenshotPath;//截图地址

    private ImageView longScreenshotImgview;//截图
    private RecyclerView recyclerView;//菜单栏列表
    private TextView cancelBtn;

    private ScreenshotSharedAdapter adapter;//适配器

    /**
     * Read from the intent before loadShareTargets runs, since that method checks it when deciding
     * whether to add the "weibo" key.
     */
    private boolean isHideWeiboShare = false;//是否隐藏微博分享

    /**
     * 执行分享菜单操作协议
     */
    private void doMenuOperate(String typ) {
        // When no handler is registered, nothing is shared but the page still closes.
        IDeeplinkProtocolInterface deeplinkProtocolInterface = BBRoute.getDeeplinkHandler();
        if (deeplinkProtocolInterface != null) {
            deeplinkProtocolInterface.longScreenshotOperate(typ, longScreenshotPath);
        }
        if ("album".equals(typ)){
            finish();
        }else {
            finish();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // This key must match the extra written by BrowserMenuItemAdapter.saveAndOpenScreenshot.
        longScreenshotPath = intent.getStringExtra("long_screenshot_file_path");

        if (longScreenshotPath==null||TextUtils.isEmpty(longScreenshotPath)) {
            finish();
            return;
        }

        // Read before loadShareTargets on the next line, which depends on this flag.
        isHideWeiboShare = intent.getBooleanExtra("long_screenshot_is_hide_weibo_share",false);

        adapter.loadShareTargets();

        final File file = new File(longScreenshotPath);
        // The 1000-byte floor matches the one the menu adapter uses after saving, so a near-empty
        // file counts as a failed capture.
        if (!file.exists() || file.length() < 1000) {
            finish();
            return;
        }
        // Decoding runs off the main thread, and views are touched only inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    //如果图片大于512K则按大小比例设置采样率
                    if(file.length()>1024*512){
                        // The sample size grows with file size in 512 KB units. For example, a 1.5
                        // MB file gives scale 3.0, so inSampleSize is 3; files of 512 KB or less
                        // keep the default options and decode at full size.
                        float scale = file.length()/(1024f*512);
                        opts.inJustDecodeBounds = false;
                        opts.inSampleSize = (int) Math.ceil(scale);
                    }
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(),opts);
                    final BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The image is set as the view's background rather than its image
                            // source, then a layout pass is requested for the new content.
                            longScreenshotImgview.setBackground(drawable);
                            longScreenshotImgview.requestLayout();
                        }
                    });
                } catch (OutOfMemoryError exception) {
                    exception.printStackTrace();
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(BBModuleManager.getContext(), "手机存储过低，网页长截图失败！");
                        }
                    });

                    // On out-of-memory the page closes after queueing the toast, so no preview is
                    // shown.
                    finish();
                }
            }
        }).start();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        longScreenshotImgview = findViewById(R.id.long_screenshot_imgview);
        recyclerView = findViewById(R.id.screenshot_share_recyclerview);
        cancelBtn = findViewById(R.id.screenshot_share_cancel);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BrowserLongScreenshotBaseActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and is filled only when initData calls loadShareTargets.
        adapter = new ScreenshotSharedAdapter();
        recyclerView.setAdapter(adapter);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_long_screenshot_activity_layout);

        // Makes the status bar translucent so the layout can draw behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // initView must come before initData, which uses adapter and longScreenshotImgview.
        initView();
        initData();
    }


    /**
     * 菜单分享适配器
     */
    class ScreenshotSharedAdapter extends RecyclerView.Adapter {

        /**
         * Target keys in display order. Each call to loadShareTargets appends without clearing the
         * list.
         */
        private List shareTargets = new ArrayList();

        /**
         * 载入分享项目表
         */
        public void loadShareTargets () {

            // A key is added only when the matching app package is installed; this one package
            // adds two keys.
            if (AppUtils.isAppInstalled("com.tencent.mm")){
                shareTargets.add("weixin");
                shareTargets.add("wxmoments");
            }
            if (AppUtils.isAppInstalled("com.tencent.mobileqq")){
                shareTargets.add("qq");
            }
            // "qqzone" is added when either of two packages is installed.
            if (AppUtils.isAppInstalled("com.tencent.mobileqq")||AppUtils.isAppInstalled("com.qzone")){
                shareTargets.add("qqzone");
            }
            if (AppUtils.isAppInstalled("com.sina.weibo")&&!isHideWeiboShare){
                shareTargets.add("weibo");
            }
            // "album" is always added last, so the list is never empty.
            shareTargets.add("album");
        }

        @Override
        public int getItemCount() {
            return shareTargets.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The key chooses the icon and label; a key not listed leaves resId at 0 and the row
            // unbound.
            String typ = (String) shareTargets.get(position);
            int resId = 0;
            String name="";
            switch (typ) {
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
                case "album":
                    resId = R.mipmap.browser_album_icon;
                    name = "保存到相册";
                    break;
            }
            if (resId == 0) {
                return;
            }
            MenuItemHolder realHolder = (MenuItemHolder) holder;
            realHolder.iconView.setBackgroundResource(resId);
            realHolder.textView.setText(name);

            // The key is captured per row so a tap reports the target it shows.
            realHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doMenuOperate(typ);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuItemHolder(LayoutInflater.from(BrowserLongScreenshotBaseActivity.this)
                    .inflate(R.layout.browser_menu_item,parent,false));
        }

        /**
         * Keeps the icon, the label and the whole row view, which serves as the click target.
         */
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
    }
}
