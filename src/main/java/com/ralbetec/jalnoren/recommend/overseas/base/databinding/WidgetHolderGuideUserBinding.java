/*
 * Binds the widget_holder_guide_user layout, whose root view is itself the only bound view. The
 * inflate overloads inflate the layout and pass its root to bind. bind casts it to
 * MainGuideViewContainer and stores that same object as both the root and mainBgGuideView.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.MainGuideViewContainer;

public final class WidgetHolderGuideUserBinding implements ViewBinding {
    @NonNull
    private final MainGuideViewContainer rootView;

    @NonNull
    public final MainGuideViewContainer mainBgGuideView;

    private WidgetHolderGuideUserBinding(
            @NonNull MainGuideViewContainer rootView,
            @NonNull MainGuideViewContainer mainBgGuideView) {
        this.rootView = rootView;
        // Both fields refer to the same view object, so anything done through either one is done
        // to the root.
        this.mainBgGuideView = mainBgGuideView;
    }

    @NonNull
    public static WidgetHolderGuideUserBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetHolderGuideUserBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false and added by hand so that bind gets the inflated root;
        // parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.widget_holder_guide_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetHolderGuideUserBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is needed because the root is the bound view; the cast throws
        // ClassCastException if the root is of another type.
        MainGuideViewContainer mainBgGuideView = (MainGuideViewContainer) rootView;

        return new WidgetHolderGuideUserBinding((MainGuideViewContainer) rootView, mainBgGuideView);
    }

    @Override
    @NonNull
    public MainGuideViewContainer getRoot() {
        return rootView;
    }
}
