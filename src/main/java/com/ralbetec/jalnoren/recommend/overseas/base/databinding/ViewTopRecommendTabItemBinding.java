/*
 * Binds the view_top_recommend_tab_item layout to a typed reference: a RelativeLayout root holding
 * a single MagicImageView. inflate creates the tree and passes it to bind. bind returns a binding
 * only if that image view is found under the root; otherwise it throws with the id's resource
 * name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewTopRecommendTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MagicImageView recommendIvTabTitle;

  private ViewTopRecommendTabItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MagicImageView recommendIvTabTitle) {
    this.rootView = rootView;
    this.recommendIvTabTitle = recommendIvTabTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopRecommendTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopRecommendTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, the root is added
    // afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_top_recommend_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopRecommendTabItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, recommend_iv_tab_title is the only id that can reach the throw.
    missingId: {
      id = R.id.recommend_iv_tab_title;
      MagicImageView recommendIvTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendIvTabTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, which throws ClassCastException if bind is given a
      // tree with a different root type.
      return new ViewTopRecommendTabItemBinding((RelativeLayout) rootView, recommendIvTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
