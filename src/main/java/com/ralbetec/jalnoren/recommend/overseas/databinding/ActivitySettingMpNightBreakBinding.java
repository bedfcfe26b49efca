/*
 * Binds the night-break settings layout's root ConstraintLayout to nine views: a toolbar
 * container, a back icon, a SwitchView, two LinearLayouts and four TextViews for the start and end
 * of the night break. inflate builds the layout and delegates to bind. bind finds each id in a
 * fixed order, and the first one not found ends the search and is reported by resource name in a
 * NullPointerException. A constructed binding therefore never has a null field.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.SwitchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * View binding for activity_setting_mp_night_break.
 */
public final class ActivitySettingMpNightBreakBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, as ViewBinding requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flToolbar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llNightBreakEnd;

    @NonNull
    public final LinearLayout llNightBreakStart;

    @NonNull
    public final SwitchView svNightBreak;

    @NonNull
    public final TextView tvNightBreakEnd;

    @NonNull
    public final TextView tvNightBreakEndTitle;

    @NonNull
    public final TextView tvNightBreakStart;

    @NonNull
    public final TextView tvNightBreakStartTitle;

    /**
     * Private, so instances come only from bind, which checks every view first.
     */
    private ActivitySettingMpNightBreakBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flToolbar, @NonNull ImageView ivBack, @NonNull LinearLayout llNightBreakEnd, @NonNull LinearLayout llNightBreakStart, @NonNull SwitchView svNightBreak, @NonNull TextView tvNightBreakEnd, @NonNull TextView tvNightBreakEndTitle, @NonNull TextView tvNightBreakStart, @NonNull TextView tvNightBreakStartTitle) {
        this.rootView = rootView;
        this.flToolbar = flToolbar;
        this.ivBack = ivBack;
        this.llNightBreakEnd = llNightBreakEnd;
        this.llNightBreakStart = llNightBreakStart;
        this.svNightBreak = svNightBreak;
        this.tvNightBreakEnd = tvNightBreakEnd;
        this.tvNightBreakEndTitle = tvNightBreakEndTitle;
        this.tvNightBreakStart = tvNightBreakStart;
        this.tvNightBreakStartTitle = tvNightBreakStartTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingMpNightBreakBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent layout params, and the root is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingMpNightBreakBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root pick up layout params
        // generated by that parent; addView below then attaches it.
        View root = inflater.inflate(R.layout.activity_setting_mp_night_break, parent, false);
        // A true attachToParent with a null parent throws from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingMpNightBreakBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup in progress, so breaking out of this labelled block
        // leaves it naming the first missing view; ids after it are never checked.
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

            // Example: if ll_night_break_end is absent, id holds it when the break happens, and
            // the check for ll_night_break_start never runs.
            id = R.id.ll_night_break_end;
            LinearLayout llNightBreakEnd = ViewBindings.findChildViewById(rootView, id);
            if (llNightBreakEnd == null) {
                break missingId;
            }

            id = R.id.ll_night_break_start;
            LinearLayout llNightBreakStart = ViewBindings.findChildViewById(rootView, id);
            if (llNightBreakStart == null) {
                break missingId;
            }

            id = R.id.sv_night_break;
            // The result is assigned to a SwitchView variable. A view with this id of an unrelated
            // type therefore fails with ClassCastException at the assignment, not with the
            // missing-id error.
            SwitchView svNightBreak = ViewBindings.findChildViewById(rootView, id);
            if (svNightBreak == null) {
                break missingId;
            }

            id = R.id.tv_night_break_end;
            TextView tvNightBreakEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvNightBreakEnd == null) {
                break missingId;
            }

            id = R.id.tv_night_break_end_title;
            TextView tvNightBreakEndTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNightBreakEndTitle == null) {
                break missingId;
            }

            id = R.id.tv_night_break_start;
            TextView tvNightBreakStart = ViewBindings.findChildViewById(rootView, id);
            if (tvNightBreakStart == null) {
                break missingId;
            }

            id = R.id.tv_night_break_start_title;
            TextView tvNightBreakStartTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNightBreakStartTitle == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new ActivitySettingMpNightBreakBinding((ConstraintLayout) rootView, flToolbar, ivBack, llNightBreakEnd, llNightBreakStart, svNightBreak, tvNightBreakEnd, tvNightBreakEndTitle, tvNightBreakStart, tvNightBreakStartTitle);
        }
        // Reached only by a break; getResourceName gives the full name of the missing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
