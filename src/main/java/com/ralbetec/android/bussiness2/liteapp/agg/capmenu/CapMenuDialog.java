/*
 * Shows the capsule menu as a full-screen, transparent, non-focusable dialog fragment, choosing a
 * pad or phone layout. Each button reports an integer type to one CapMenuClickListener, and the
 * caller turns that type into an action. Callers set the listener and the collected flag before
 * show(), because onViewCreated reads collected to style the collection button. Window flags are
 * applied once in onActivityCreated, while size, dim and cutout mode are applied again on every
 * onStart. The listener is released in onDestroy.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.capmenu;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.liteapp.agg.R;
import com.ralbetec.android.bussiness2.liteapp.agg.AggAppKt;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;
import com.ralbetec.android.util.VirtualKeyUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class CapMenuDialog extends DialogFragment {
    private CapMenuClickListener clickListener;

    /**
     * Read only in onViewCreated to pick the collection icon's selected state and label, so a
     * change after the view exists is not shown until the view is created again.
     */
    private boolean collected ;

    public void setCollected(boolean collected){
        this.collected = collected;
    }

    /**
     * Types sent by this dialog: 1 feedback, 3 close or dismiss, 4 anti-addiction setting, 6
     * collection, 7 forbidden.
     */
    public interface CapMenuClickListener {
        void onMenuItemClick(int type);
    }

    public void setClickListener(CapMenuClickListener clickListener) {
        L.d("Graft-CapMenuDialog","重启按钮设置监听  listener == null " + (clickListener == null));
        this.clickListener = clickListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // FLAG_NOT_FOCUSABLE keeps key input focus with the window underneath while the menu is
        // shown.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CapMenuDialog.this.dismiss();
            }
        });

        // Registered after super.onActivityCreated, so any dismissal of the dialog reports type 3.
        // This includes a cancel, because the cancel listener above calls dismiss().
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if( clickListener!=null){
                    clickListener.onMenuItemClick(3);
                }
            }
        });

        // The transparent background drops the default dialog frame, so only the inflated layout's
        // own backgrounds are drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        hideSystemUi();
    }


    /**
     * Sets immersive-sticky flags that hide the status and navigation bars while keeping a
     * full-screen layout, then hands the same decor view to VirtualKeyUtil.
     */
    private void hideSystemUi(){
        View view = getDialog().getWindow().getDecorView();
        if(view!=null){
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        VirtualKeyUtil.hideVirtualKey(view);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature has to run before content is added to the window, and onCreateView runs
        // before that happens.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = null;
        // Pads get the hd layout and every other device gets the m layout. Each id looked up in
        // onViewCreated is null-checked before its listener is set.
        if (PhoneOrPadCheckUtils.isPad()){
            view = inflater.inflate(R.layout.graft_dialog_menu_hd,container,false);
        }else{
            view = inflater.inflate(R.layout.graft_dialog_menu_m,container,false);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the listener cleared, any dismiss callback that arrives after destruction finds
        // null and reports nothing.
        if (this.clickListener != null) {
            this.clickListener = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the full-screen size and window settings are applied again after
        // the dialog is shown again.
        getDialog().getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        configureWindow();
    }

    /**
     * 配置Window参数
     */
    private void configureWindow() {
        // Zero decor padding together with MATCH_PARENT makes the window fill the screen. A
        // dimAmount of 0 leaves the activity behind undimmed. On Android P and later, the window
        // may also extend into short-edge display cutouts.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0f;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View feedBackView = view.findViewById(R.id.btn_feedback);
        if(feedBackView!=null){
            feedBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onMenuItemClick(1);
                    }
                }
            });
        }
        // Feedback is hidden when there is no app or the app has no feedback callback.
        if (AggAppKt.getAggApp()==null||AggAppKt.getAggApp().getFeedbackCallback()==null){
            feedBackView.setVisibility(View.GONE);
        }

        View antiAddictionView = view.findViewById(R.id.btn_anti_addiction);
        if(antiAddictionView!=null){
            antiAddictionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onMenuItemClick(4);
                    }
                }
            });
        }
        if (AggAppKt.getAggApp()==null||AggAppKt.getAggApp().getAntiAddictionSettingCallback()==null){
            antiAddictionView.setVisibility(View.GONE);
        }

        //更新收藏按钮数据
        View collectionView = view.findViewById(R.id.btn_collection);
        TextView tvCollect = view.findViewById(R.id.tv_collection);
        ImageView ivCollect = view.findViewById(R.id.iv_collection);
        if (collectionView!=null&&tvCollect!=null&&ivCollect!=null){
            collectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onMenuItemClick(6);
                    }
                }
            });
            // Collection is hidden only when an app exists without a collection callback. When
            // there is no app at all, the else branch keeps the button visible and styles it from
            // collected.
            if (AggAppKt.getAggApp()!=null&&AggAppKt.getAggApp().getCollectionCallback()==null ){
                collectionView.setVisibility(View.GONE);
            }else{
                collectionView.setVisibility(View.VISIBLE);
                //设置选中状态
                ivCollect.setSelected(collected);
                if (collected){
                    tvCollect.setText(R.string.engine_package_menu_collected);
                }else{
                    tvCollect.setText(R.string.engine_package_menu_collection);
                }
            }

        }

        View forbiddenView = view.findViewById(R.id.btn_forbidden);
        if(forbiddenView!=null){
            forbiddenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onMenuItemClick(7);
                    }
                }
            });
            // Forbidden visibility follows the feedback callback. The button is shown unless an
            // app exists whose feedback callback is null.
            if (AggAppKt.getAggApp()!=null&&AggAppKt.getAggApp().getFeedbackCallback()==null){
                forbiddenView.setVisibility(View.GONE);
            }else{
                forbiddenView.setVisibility(View.VISIBLE);
            }
        }

        View cancelView = view.findViewById(R.id.btn_cancel);
        if(cancelView!=null){
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports type 3 first, then dismiss() closes the dialog, which also fires the
                    // dialog's dismiss listener.
                    if(clickListener!=null){
                        clickListener.onMenuItemClick(3);
                    }
                    CapMenuDialog.this.dismiss();
                }
            });
        }

        View dialogBgView = view.findViewById(R.id.dialog_bg);
        if(dialogBgView!=null){
            dialogBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onMenuItemClick(3);
                    }
                    CapMenuDialog.this.dismiss();
                }
            });
        }

        View container = view.findViewById(R.id.dialog_container);
        if(container!=null){
            // An empty listener makes the panel clickable, so taps inside it are consumed and do
            // not fall through to dialog_bg, which would close the menu.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Constructor constructor = DialogFragment.class.getConstructor();
            DialogFragment fragment = (DialogFragment) constructor.newInstance();

            // Sets DialogFragment's private mDismissed and mShownByMe flags to false by
            // reflection. If a field lookup fails, the exception is printed and the add below
            // still runs.
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);

            field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the menu be added even after the activity has saved its
        // state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }
}
