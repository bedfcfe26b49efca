/*
 * Binds the feedback layout's root ConstraintLayout to its question input, toolbar container, back
 * icon and feedback text view. Both inflate overloads end in bind. bind checks the four ids in
 * order and fails on the first one it cannot find, so a returned binding never holds a null field.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * View binding for activity_feedback.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText etQuestion;

    @NonNull
    public final FrameLayout flToolbar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvFeedback;

    private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etQuestion, @NonNull FrameLayout flToolbar, @NonNull ImageView ivBack, @NonNull TextView tvFeedback) {
        this.rootView = rootView;
        this.etQuestion = etQuestion;
        this.flToolbar = flToolbar;
        this.ivBack = ivBack;
        this.tvFeedback = tvFeedback;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means layout attributes on the root are ignored, and the view
        // is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        // Reached only with attachToParent true, which therefore needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // If et_question is absent, the error names it even when later views are also missing,
        // because the search stops at the first gap.
        missingId: {
            id = R.id.et_question;
            EditText etQuestion = ViewBindings.findChildViewById(rootView, id);
            if (etQuestion == null) {
                break missingId;
            }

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

            id = R.id.tv_feedback;
            TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedback == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; throws ClassCastException if rootView
            // is not a ConstraintLayout.
            return new ActivityFeedbackBinding((ConstraintLayout) rootView, etQuestion, flToolbar, ivBack, tvFeedback);
        }
        // The message uses the resource name of whichever id was held when the block was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
