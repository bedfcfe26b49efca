/*
 * Holds typed references to the toolbar frame, back icon and the weekday and weekend RecyclerViews
 * of one layout. The inflate overloads build the view tree and pass its root to bind. bind looks
 * up each child by id in a fixed order and either returns a complete binding or throws, so callers
 * never receive a partly filled one.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * View binding for activity_setting_mp_once_rest_time.
 */
public final class ActivitySettingMpOnceRestTimeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flToolbar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RecyclerView rvWeekdayTime;

    @NonNull
    public final RecyclerView rvWeekendTime;

    /**
     * Private, so bind is the only way to create an instance, and every public field is non-null.
     */
    private ActivitySettingMpOnceRestTimeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flToolbar, @NonNull ImageView ivBack, @NonNull RecyclerView rvWeekdayTime, @NonNull RecyclerView rvWeekendTime) {
        this.rootView = rootView;
        this.flToolbar = flToolbar;
        this.ivBack = ivBack;
        this.rvWeekdayTime = rvWeekdayTime;
        this.rvWeekendTime = rvWeekendTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingMpOnceRestTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingMpOnceRestTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the inflater return the new root rather than the
        // parent, while a non-null parent still supplies layout params. The addView below needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_setting_mp_once_rest_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingMpOnceRestTimeBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so on break id names the first missing view
        // in this order. For example, it holds R.id.rv_weekday_time when only that list is absent.
        missingId: {
            id = R.id.fl_toolbar;
            FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
            if (flToolbar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rv_weekday_time;
            RecyclerView rvWeekdayTime = ViewBindings.findChildViewById(rootView, id);
            if (rvWeekdayTime == null) {
                break missingId;
            }

            id = R.id.rv_weekend_time;
            RecyclerView rvWeekendTime = ViewBindings.findChildViewById(rootView, id);
            if (rvWeekendTime == null) {
                break missingId;
            }

            // The cast requires the layout's outer element to be a ConstraintLayout; any other
            // root type throws ClassCastException here.
            return new ActivitySettingMpOnceRestTimeBinding((ConstraintLayout) rootView, flToolbar, ivBack, rvWeekdayTime, rvWeekendTime);
        }
        // getResourceName turns the failing id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
