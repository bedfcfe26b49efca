/*
 * Native ad view for the exit screen, passed to the ad library as the default native view. The
 * library inflates the layout from getLayoutRes. onRootViewCreate then binds the cover, close and
 * action views and wires the exit button to the listener given at construction, and showNative
 * renders the ad and sets the action text. The list getters tell the library which views take ad
 * clicks, which show images and which close the ad.
 */
package com.ralbetec.android.ad.ui.library.exitscreen.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.ArrayList;
import java.util.List;

public class ExitScreenRenderView extends BaseNativeView {
    /**
     * Runs when the layout's exit button is clicked; ExitScreenProvider supplies one that calls
     * onExit on its callback.
     */
    private final View.OnClickListener onExitClick;
    private ImageView ivCover;
    private View closeView;
    private TextView actionView;

    public ExitScreenRenderView(View.OnClickListener onExitClick) {
        this.onExitClick = onExitClick;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_exit_screen;
    }

    @Override
    public void onRootViewCreate(ViewGroup root) {
        super.onRootViewCreate(root);
        ivCover = root.findViewById(R.id.iv_native_image);
        closeView = root.findViewById(R.id.img_native_dislike);
        actionView = root.findViewById(R.id.btn_native_creative);
        View exit = root.findViewById(R.id.btn_native_exit);
        // The exit button is optional in the layout; without it, onExitClick is never attached.
        if (exit != null) {
            exit.setOnClickListener(onExitClick);
        }
    }

    @Override
    public void showNative(AdParam.Native param, AdNativeBean adNativeBean, ViewGroup parent, IBaseNativeViewListener l) {
        super.showNative(param, adNativeBean, parent, l);

        if (actionView != null) {
            // This is set after super.showNative, so the fixed text and visibility apply after the
            // base rendering.
            actionView.setText(R.string.ad_exit_screen_btn_play_title);
            actionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public List<View> getClickViewList() {
        List<View> clickViewList = new ArrayList<>();
        // Views are added even when findViewById found nothing, so these lists can hold null
        // entries.
        clickViewList.add(ivCover);
        clickViewList.add(actionView);
        return clickViewList;
    }

    @Override
    public View getCreativeView() {
        return actionView;
    }

    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(ivCover);
        return imageViewList;
    }

    @Override
    public List<View> getCloseViewList() {
        List<View> closeViews = new ArrayList<>();
        closeViews.add(closeView);
        return closeViews;
    }

}
