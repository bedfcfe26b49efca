/*
 * Binds the fragment_recommend_page layout, whose root is a StateLayout, to four child views and
 * two included sub-layouts. Either inflate method builds the tree and passes its root to bind.
 * bind finds each child by id, wraps each included view in its own binding type through that
 * type's bind, and throws a NullPointerException naming the first id it cannot find.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.CatchViewPager;
import com.ralbetec.jalnoren.recommend.overseas.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.statelayout.StateLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout.AdvanceSlidingTabLayout;

public final class FragmentRecommendPageBinding implements ViewBinding {
  @NonNull
  private final StateLayout rootView;

  @NonNull
  public final FrameLayout flRecommendBg;

  /**
   * Holds the binding of the included view rather than the view, so callers reach its children
   * through that binding's fields.
   */
  @NonNull
  public final ViewRecommendDefaultPageBinding recommendDefault;

  @NonNull
  public final LinearLayout recommendHeader;

  @NonNull
  public final ViewRecommendToolbarBinding recommendToolbar;

  @NonNull
  public final AdvanceSlidingTabLayout recommendTopTabLayout;

  @NonNull
  public final CatchViewPager recommendViewpager;

  /**
   * Private; only bind calls it, after every lookup and both nested binds have succeeded.
   */
  private FragmentRecommendPageBinding(@NonNull StateLayout rootView,
      @NonNull FrameLayout flRecommendBg,
      @NonNull ViewRecommendDefaultPageBinding recommendDefault,
      @NonNull LinearLayout recommendHeader, @NonNull ViewRecommendToolbarBinding recommendToolbar,
      @NonNull AdvanceSlidingTabLayout recommendTopTabLayout,
      @NonNull CatchViewPager recommendViewpager) {
    this.rootView = rootView;
    this.flRecommendBg = flRecommendBg;
    this.recommendDefault = recommendDefault;
    this.recommendHeader = recommendHeader;
    this.recommendToolbar = recommendToolbar;
    this.recommendTopTabLayout = recommendTopTabLayout;
    this.recommendViewpager = recommendViewpager;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach stays false during inflation so bind gets the layout root; the manual addView
   * afterwards needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentRecommendPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recommend_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups and nested binds run in order: fl_recommend_bg, recommend_default, recommend_header,
   * recommend_toolbar, recommend_top_tab_layout, recommend_viewpager. If recommend_header is
   * missing, the first two lookups and the default-page bind have already run, and the message
   * names recommend_header.
   */
  @NonNull
  public static FragmentRecommendPageBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fl_recommend_bg;
      FrameLayout flRecommendBg = ViewBindings.findChildViewById(rootView, id);
      if (flRecommendBg == null) {
        break missingId;
      }

      id = R.id.recommend_default;
      // Found as a plain View because only the nested binding needs its concrete type.
      View recommendDefault = ViewBindings.findChildViewById(rootView, id);
      if (recommendDefault == null) {
        break missingId;
      }
      // Runs the nested binding's own lookups before any later id here is checked; whatever that
      // bind throws leaves this method directly, so the message below is never built for it.
      ViewRecommendDefaultPageBinding binding_recommendDefault = ViewRecommendDefaultPageBinding.bind(recommendDefault);

      id = R.id.recommend_header;
      LinearLayout recommendHeader = ViewBindings.findChildViewById(rootView, id);
      if (recommendHeader == null) {
        break missingId;
      }

      id = R.id.recommend_toolbar;
      View recommendToolbar = ViewBindings.findChildViewById(rootView, id);
      if (recommendToolbar == null) {
        break missingId;
      }
      // Same pattern as the default page: the included toolbar view is wrapped before the
      // remaining lookups.
      ViewRecommendToolbarBinding binding_recommendToolbar = ViewRecommendToolbarBinding.bind(recommendToolbar);

      id = R.id.recommend_top_tab_layout;
      AdvanceSlidingTabLayout recommendTopTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendTopTabLayout == null) {
        break missingId;
      }

      id = R.id.recommend_viewpager;
      CatchViewPager recommendViewpager = ViewBindings.findChildViewById(rootView, id);
      if (recommendViewpager == null) {
        break missingId;
      }

      // The root must be a StateLayout or this cast throws ClassCastException.
      return new FragmentRecommendPageBinding((StateLayout) rootView, flRecommendBg,
          binding_recommendDefault, recommendHeader, binding_recommendToolbar, recommendTopTabLayout,
          recommendViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
