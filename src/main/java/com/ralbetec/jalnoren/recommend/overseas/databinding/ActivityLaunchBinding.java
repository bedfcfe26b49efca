/*
 * Wraps the launch layout, whose root FrameLayout is the only view exposed; with no child ids to
 * look up, bind just checks and casts the given view.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * View binding for the launch and splash screens (activity_launch), a bare FrameLayout.
 */
public final class ActivityLaunchBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ActivityLaunchBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; attaching is done below when asked.
        View root = inflater.inflate(R.layout.activity_launch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLaunchBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so this check makes a null passed from Java fail
        // with the parameter's name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException when the view is not a FrameLayout.
        return new ActivityLaunchBinding((FrameLayout) rootView);
    }
}
