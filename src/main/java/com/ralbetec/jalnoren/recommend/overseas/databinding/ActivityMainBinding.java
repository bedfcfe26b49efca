/*
 * Binds the main screen, whose root is a StateLayout, to its bottom holder view, its
 * CustomClickTabLayout and its ViewPager. inflate creates the layout and hands it to bind. bind
 * finds the three ids in order and throws on the first absent one, naming it by resource name, so
 * a returned binding has all fields set.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ralbetec.jalnoren.recommend.overseas.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.statelayout.StateLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout.CustomClickTabLayout;

/**
 * View binding for the main screen (activity_main), whose root is a StateLayout.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final StateLayout rootView;

    @NonNull
    public final View edgeToEdgeBottomHolder;

    @NonNull
    public final CustomClickTabLayout tabMainLayout;

    @NonNull
    public final ViewPager viewPager;

    private ActivityMainBinding(@NonNull StateLayout rootView, @NonNull View edgeToEdgeBottomHolder,
            @NonNull CustomClickTabLayout tabMainLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
        this.tabMainLayout = tabMainLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public StateLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root gets no layout params from a
        // parent and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Needs a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the first id whose view could not be found.
        missingId: {
            id = R.id.edge_to_edge_bottom_holder;
            // Lookups see only views present at bind time. StateLayout inflates its loading, empty
            // and error views only when a show call first needs them, so those views are not among
            // the descendants searched here.
            View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
            if (edgeToEdgeBottomHolder == null) {
                break missingId;
            }

            id = R.id.tab_main_layout;
            CustomClickTabLayout tabMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabMainLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a StateLayout.
            return new ActivityMainBinding((StateLayout) rootView, edgeToEdgeBottomHolder,
                    tabMainLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
