/*
 * Wraps the fragment_abs_record_history layout in an object exposing its inner ConstraintLayout,
 * RecyclerView, and delete and select-all text views as final fields. Creation always runs through
 * bind, either directly on an inflated root or through inflate. bind either finds all four
 * children by id or throws NullPointerException with the missing id's resource name.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * View binding for fragment_abs_record_history.
 */
public final class FragmentAbsRecordHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clActionContainer;

    /**
     * Found by the id recycler_view; a layout that gives that id to something other than a
     * RecyclerView makes bind throw ClassCastException.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvSelectAll;

    /**
     * Private; the only caller is bind, after every lookup has succeeded.
     */
    private FragmentAbsRecordHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clActionContainer, @NonNull RecyclerView recyclerView, @NonNull TextView tvDelete, @NonNull TextView tvSelectAll) {
        this.rootView = rootView;
        this.clActionContainer = clActionContainer;
        this.recyclerView = recyclerView;
        this.tvDelete = tvDelete;
        this.tvSelectAll = tvSelectAll;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the outer layout, not clActionContainer, even though both are ConstraintLayouts.
        return rootView;
    }

    @NonNull
    public static FragmentAbsRecordHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAbsRecordHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the layout root itself, which bind needs; passing a parent
        // still lets layout params resolve.
        View root = inflater.inflate(R.layout.fragment_abs_record_history, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAbsRecordHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cl_action_container;
            ConstraintLayout clActionContainer = ViewBindings.findChildViewById(rootView, id);
            if (clActionContainer == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_select_all;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            return new FragmentAbsRecordHistoryBinding((ConstraintLayout) rootView, clActionContainer, recyclerView, tvDelete, tvSelectAll);
        }
        // Reached only by a break, when id holds the first missing view's id, e.g.
        // R.id.tv_select_all when only that view is missing. getResourceName then turns it into
        // text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
