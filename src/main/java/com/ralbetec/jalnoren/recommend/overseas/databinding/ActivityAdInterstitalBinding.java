/*
 * Binds the interstitial-ad screen's root ConstraintLayout and its one required view, a Lottie
 * animation found by lav_loading. inflate creates the layout and delegates to bind. bind either
 * returns a binding with both fields set or throws when that view is absent.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * View binding for activity_ad_interstital.
 */
public final class ActivityAdInterstitalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView lavLoading;

    private ActivityAdInterstitalBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView lavLoading) {
        this.rootView = rootView;
        this.lavLoading = lavLoading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAdInterstitalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdInterstitalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_ad_interstital, parent, false);
        // A true attachToParent with a null parent throws from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdInterstitalBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, id always holds lav_loading when the break is taken.
        missingId: {
            id = R.id.lav_loading;
            LottieAnimationView lavLoading = ViewBindings.findChildViewById(rootView, id);
            if (lavLoading == null) {
                break missingId;
            }

            // Throws ClassCastException when rootView is not a ConstraintLayout.
            return new ActivityAdInterstitalBinding((ConstraintLayout) rootView, lavLoading);
        }
        // The exception message carries the full resource name of the absent id rather than its
        // integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
