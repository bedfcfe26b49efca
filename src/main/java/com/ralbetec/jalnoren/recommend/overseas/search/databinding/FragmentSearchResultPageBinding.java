/*
 * Binds a result page built from a SlidingTabLayout and a ViewPager in a ConstraintLayout. The
 * layout must contain both ids under its root. bind finds them in order and stops at the first gap
 * with a NullPointerException naming it; otherwise it returns a binding whose getRoot is the
 * inflated root.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout.SlidingTabLayout;
import com.ralbetec.jalnoren.recommend.overseas.search.R;

/**
 * View binding for fragment_search_result_page.
 */
public final class FragmentSearchResultPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SlidingTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    private FragmentSearchResultPageBinding(@NonNull ConstraintLayout rootView, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchResultPageBinding inflate(@NonNull LayoutInflater inflater) {
        // One-argument form with no parent and no attach, for callers that place the root
        // themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchResultPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search_result_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchResultPageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tab_layout;
            // The lookup searches below the root, not the root itself. The found view is cast to
            // the declared type on assignment, so a view with this id but of another class throws
            // ClassCastException instead of taking the missing-view path.
            SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentSearchResultPageBinding((ConstraintLayout) rootView, tabLayout, viewPager);
        }
        // Reached only through a break, with id naming the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
