/*
 * Builds the capsule title bar inside a given container and connects its back, collect and menu
 * buttons to a caller's IOnClickListener, logging taps through GraftBusinessIpcHelper. The menu
 * button opens one reused CapMenuDialog, and a single cached CapMenuClickListener turns the
 * dialog's item types into the same IOnClickListener calls. The collected field is shared by both
 * paths: each collect handler reads it to pick its event name, and it is refreshed from the app's
 * collection callback 300 ms after each collect action. All views are wired once, in the
 * constructor.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.capmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.liteapp.agg.R;
import com.ralbetec.android.bussiness2.liteapp.agg.AggAppKt;
import com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftBusinessIpcHelper;
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean;
import com.ralbetec.android.util.ClickUtils;
import com.ralbetec.android.util.DensityUtils;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;
import com.ralbetec.android.util.Utils;

public class TitleViewManager {

    private LinearLayout capButton;
    private ImageButton backButton;
    private ImageButton collectButton;
    private ImageButton menuButton;
    private View titleContainer;
    private GraftGameInfoBean gameInfo;
    private Activity activity;
    private ViewGroup container;
    private IOnClickListener clickListener;
    private CapMenuDialog capMenuDialog;
    /**
     * Last known collection state of gameInfo.packageID. It is written when the menu opens and in
     * refreshCollectStatus, and read by both collect handlers before the toggle takes effect.
     */
    private boolean collected;
    private FragmentManager fragmentManager;
    private ImageView backIcon;
    /**
     * Cached so that createMenuClickListener hands the dialog the same instance every time after
     * the first.
     */
    private CapMenuDialog.CapMenuClickListener menuClickListener;
    private ImageView splitDivider;

    public interface IOnClickListener {
        void onBackClick();
        void onCollectClick();
        void onForbiddenClick();
        void onFeedBackClick();
        void onAntiAddictionSettingClick();
    }
    /**
     * fragmentManager stays null when the activity is not a FragmentActivity, and in that case a
     * menu tap only logs and returns.
     */
    public TitleViewManager(Activity activity, ViewGroup container, GraftGameInfoBean gameInfo, IOnClickListener clickListener){
        this.activity = activity;
        this.container = container;
        this.gameInfo = gameInfo;
        this.clickListener = clickListener;
        if (activity instanceof FragmentActivity){
            fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        initView(container);
    }

    private int getLayoutResId() {
        if (PhoneOrPadCheckUtils.isPad()) {
            return R.layout.graft_layout_title_hd;
        }
        return R.layout.graft_layout_title_m;
    }

    private void initView(ViewGroup container){
        clearContainer(container);
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container. After clearContainer, the container holds only this layout.
        View root = LayoutInflater.from(activity).inflate(getLayoutResId(), container, true);
        titleContainer = root.findViewById(R.id.title_container);
        capButton = root.findViewById(R.id.btn_cap);
        menuButton = root.findViewById(R.id.btn_menu);
        backButton = root.findViewById(R.id.btn_back);
        splitDivider = root.findViewById(R.id.iv_split_2);

        backIcon = root.findViewById(R.id.iv_back);
        collectButton = root.findViewById(R.id.btn_collect);
        if (backIcon != null) {
            // On pads, the back icon is forced to 58 dp square with 10 dp left and top padding,
            // applied only when the size differs. For example, a 48 dp icon becomes 58 dp, while
            // one already at 58 dp is left alone.
            if (PhoneOrPadCheckUtils.isPad()){
                ViewGroup.LayoutParams layoutParam = backIcon.getLayoutParams();
                int wh = DensityUtils.dp2px(BBModuleManager.getContext(),58);
                int padding = DensityUtils.dp2px(BBModuleManager.getContext(),10);
                if (layoutParam!=null){
                    if (layoutParam.width!=wh || layoutParam.height!=wh){
                        layoutParam.width = wh;
                        layoutParam.height = wh;
                        backIcon.setPadding(padding,padding,0,0);
                        backIcon.setLayoutParams(layoutParam);
                    }
                }
            }
            if (backIcon.getVisibility() != View.VISIBLE){
                backIcon.setVisibility(View.VISIBLE);
            }
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener!=null){
                        clickListener.onBackClick();
                    }
                }
            });
        }

        // btn_back, btn_collect, iv_split_2 and btn_menu are used without null checks, so both
        // title layouts must define them.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraftBusinessIpcHelper.eventPortOperate("胶囊功能-点击关闭");
                if (clickListener!=null){
                    clickListener.onBackClick();
                }
            }
        });

        // The collect button and its divider are hidden only when an app exists without a
        // collection callback. With no app, both stay visible.
        if (AggAppKt.getAggApp()!=null&&AggAppKt.getAggApp().getCollectionCallback()==null){
            collectButton.setVisibility(View.GONE);
            splitDivider.setVisibility(View.GONE);
        }else{
            collectButton.setVisibility(View.VISIBLE);
            splitDivider.setVisibility(View.VISIBLE);
        }

        // Taps are debounced to one per 300 ms. The event name is chosen from collected before the
        // toggle, and the delayed refresh then reads the callback's new state.
        ClickUtils.applyGlobalDebouncing(collectButton, 300, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collected){
                    GraftBusinessIpcHelper.eventPortOperate("胶囊功能-点击取消收藏");
                }else{
                    GraftBusinessIpcHelper.eventPortOperate("胶囊功能-点击收藏");
                }
                if (clickListener!=null){
                    clickListener.onCollectClick();
                }else{
                    L.d("Graft-TitleViewManager","LayoutManager 点击监听为空");
                }
                refreshCollectStatus(true);
            }
        });

        // One dialog instance is created here and reused for every menu tap.
        capMenuDialog = new CapMenuDialog();
        L.d("Graft-TitleViewManager","胶囊按钮弹窗初始化");
        //设置监听
        menuClickListener = createMenuClickListener();
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (capMenuDialog==null ||fragmentManager==null){
                    L.d("Graft-TitleViewManager","弹窗未初始化");
                    return;
                }
                if(activity==null || activity.isFinishing() || activity.isDestroyed()){
                    L.d("Graft-TitleViewManager","当前activity已销毁");
                    return;
                }
                GraftBusinessIpcHelper.eventPortOperate("胶囊功能-点击菜单");
                // If a fragment with this tag is still attached, a second quick tap dismisses it
                // instead of adding a duplicate, and the tap is logged as too fast.
                if (fragmentManager.findFragmentByTag(CapMenuDialog.class.getName()) != null) {
                    capMenuDialog.dismissAllowingStateLoss();
                    L.d("Graft-TitleViewManager", new IllegalStateException("弹窗点击太快"));
                } else {
                    clearMenuState();

                    capMenuDialog.setClickListener(createMenuClickListener());
                    //设置收藏按钮的状态
                    collected = AggAppKt.getAggApp()!=null
                            &&AggAppKt.getAggApp().getCollectionCallback()!=null
                            &&AggAppKt.getAggApp().getCollectionCallback().isCollected(gameInfo.packageID);
                    capMenuDialog.setCollected(collected);
                    capMenuDialog.show(fragmentManager, CapMenuDialog.class.getName());
                    GraftBusinessIpcHelper.eventPortOperate("菜单功能弹窗-出现");
                }
                // Runs the pending add or dismiss immediately, so the tag check on the next tap
                // sees the current state.
                fragmentManager.executePendingTransactions();
            }
        });

        //获取状态更新
        refreshCollectStatus(false);

    }

    private void clearMenuState(){
    }

    private CapMenuDialog.CapMenuClickListener createMenuClickListener(){
        if(menuClickListener!=null){
            return menuClickListener;
        }
        return new CapMenuDialog.CapMenuClickListener() {
            @Override
            public void onMenuItemClick(int type) {
                switch (type){
                    case 1: // 意见反馈
                        GraftBusinessIpcHelper.eventPortOperate("菜单功能弹窗-意见反馈");
                        // dismiss() also fires the dialog's dismiss listener, so a type 3 close
                        // event follows this one.
                        if (capMenuDialog!=null) {
                            capMenuDialog.dismiss();
                        }
                        //点击监听
                        if (clickListener!=null){
                            clickListener.onFeedBackClick();
                        }else{
                            L.d("Graft-TitleViewManager","LayoutManager 点击监听为空");
                        }
                        break;
                    case 4: // 防沉迷设置
                        GraftBusinessIpcHelper.eventPortOperate("菜单功能弹窗-防沉迷设置");
                        if (capMenuDialog!=null) {
                            capMenuDialog.dismiss();
                        }
                        //点击监听
                        if (clickListener!=null){
                            clickListener.onAntiAddictionSettingClick();
                        }else{
                            L.d("Graft-TitleViewManager","LayoutManager 点击监听为空");
                        }
                        break;
                    // Type 3 comes from the dialog's own close paths, which dismiss it themselves,
                    // so here only the event is logged.
                    case 3: // 关闭
                        dismissMenu();
                        GraftBusinessIpcHelper.eventPortOperate("菜单功能弹窗-关闭或遮罩");
                        break;
                    case 6: // 收藏
                        // collected still holds the state from before the toggle. For example,
                        // true logs the cancel-collection event, and the refresh 300 ms later
                        // picks up the new value.
                        if (collected){
                            //取消收藏
                            GraftBusinessIpcHelper.eventPortOperate("菜单功能弹窗-点击取消收藏");
                        }else{
                            GraftBusinessIpcHelper.eventPortOperate("菜单功能弹窗-点击收藏");
                        }
                        if (capMenuDialog!=null) {
                            capMenuDialog.dismiss();
                        }
                        //点击监听
                        if (clickListener!=null){
                            clickListener.onCollectClick();
                        }else{
                            L.d("Graft-TitleViewManager","LayoutManager 点击监听为空");
                        }

                        refreshCollectStatus(true);
                        break;
                    case 7: // 禁玩
                        GraftBusinessIpcHelper.eventPortOperate("菜单功能弹窗-点击禁玩");
                        if (capMenuDialog!=null) {
                            capMenuDialog.dismiss();
                        }
                        //点击监听
                        if (clickListener!=null){
                            clickListener.onForbiddenClick();
                        }else{
                            L.d("Graft-TitleViewManager","LayoutManager 点击监听为空");
                        }
                        break;
                }

            }
        };
    }

    /**
     * Skipped when the collect button is hidden. That check guards the unchecked
     * getCollectionCallback() call below, since the button is visible only when the service exists
     * or there is no app. isDelayed true waits 300 ms; false posts with 0 ms.
     */
    private void refreshCollectStatus(Boolean isDelayed){
        if (collectButton.getVisibility()!=View.VISIBLE){
            return;
        }
        int delay = 0;
        if (isDelayed){
            delay = 300;
        }
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Writes the shared collected field, so the next tap on either collect control
                // picks its event name from this refreshed value.
                collected = AggAppKt.getAggApp()!=null&&AggAppKt.getAggApp().getCollectionCallback().isCollected(gameInfo.packageID);
                collectButton.setSelected(collected);
            }
        },delay);
    }

    private void clearContainer(ViewGroup container) {
        // Removing existing children keeps a second initialization from stacking two title bars.
        // The view references are nulled until initView looks them up again.
        if (container.getChildCount() != 0) {
            container.removeAllViews();
        }
        titleContainer = null;
        capButton = null;
        menuButton = null;
        backButton = null;
        backIcon = null;
    }

    private void dismissMenu(){
    }

}
