/*
 * Wraps the color_fragment_main_community layout, an AutoConstraintLayout root with nine required
 * children: a classify list, a loading view, a creation frame, a follow-tips popup view, four
 * image views and a ViewPager2. Both inflate overloads inflate the layout without attaching it,
 * optionally add it to the parent, then call bind. Bind resolves the children one by one in field
 * order and builds the binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException with the resource name of the first missing id, so a returned binding never
 * holds a null field.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.popup.community.FollowUserTipsPopup;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorFragmentMainCommunityBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final RecyclerView classifyRv;

  @NonNull
  public final ColorLoadingView contentLoading;

  @NonNull
  public final AutoFrameLayout flShowCreation;

  @NonNull
  public final FollowUserTipsPopup followUserTipPopup;

  @NonNull
  public final AppCompatImageView ivAddCreation;

  @NonNull
  public final AutoRoundImageView ivAvatar;

  @NonNull
  public final AutoRoundImageView ivRedDot;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final ViewPager2 themeVp;

  private ColorFragmentMainCommunityBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull RecyclerView classifyRv, @NonNull ColorLoadingView contentLoading,
      @NonNull AutoFrameLayout flShowCreation, @NonNull FollowUserTipsPopup followUserTipPopup,
      @NonNull AppCompatImageView ivAddCreation, @NonNull AutoRoundImageView ivAvatar,
      @NonNull AutoRoundImageView ivRedDot, @NonNull AppCompatImageView ivSearch,
      @NonNull ViewPager2 themeVp) {
    this.rootView = rootView;
    this.classifyRv = classifyRv;
    this.contentLoading = contentLoading;
    this.flShowCreation = flShowCreation;
    this.followUserTipPopup = followUserTipPopup;
    this.ivAddCreation = ivAddCreation;
    this.ivAvatar = ivAvatar;
    this.ivRedDot = ivRedDot;
    this.ivSearch = ivSearch;
    this.themeVp = themeVp;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentMainCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentMainCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root rather than the parent; parent
    // only supplies layout parameters here.
    View root = inflater.inflate(R.layout.color_fragment_main_community, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentMainCommunityBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the id that was not found.
    int id;
    // Nine lookups run from classify_rv to theme_vp, each overwriting id before searching; the
    // first null breaks out, so if iv_avatar and iv_search are both missing, only iv_avatar is
    // reported.
    missingId: {
      id = R.id.classify_rv;
      RecyclerView classifyRv = ViewBindings.findChildViewById(rootView, id);
      if (classifyRv == null) {
        break missingId;
      }

      id = R.id.content_loading;
      ColorLoadingView contentLoading = ViewBindings.findChildViewById(rootView, id);
      if (contentLoading == null) {
        break missingId;
      }

      id = R.id.fl_show_creation;
      AutoFrameLayout flShowCreation = ViewBindings.findChildViewById(rootView, id);
      if (flShowCreation == null) {
        break missingId;
      }

      // This id is camel case while the others use underscores, and the R.id field must match it
      // as written in the layout.
      id = R.id.followUserTipPopup;
      FollowUserTipsPopup followUserTipPopup = ViewBindings.findChildViewById(rootView, id);
      if (followUserTipPopup == null) {
        break missingId;
      }

      id = R.id.iv_add_creation;
      AppCompatImageView ivAddCreation = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCreation == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AutoRoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      AutoRoundImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.theme_vp;
      ViewPager2 themeVp = ViewBindings.findChildViewById(rootView, id);
      if (themeVp == null) {
        break missingId;
      }

      // The AutoConstraintLayout cast comes after all lookups, so a missing child is reported
      // before a root of the wrong type would raise ClassCastException.
      return new ColorFragmentMainCommunityBinding((AutoConstraintLayout) rootView, classifyRv,
          contentLoading, flShowCreation, followUserTipPopup, ivAddCreation, ivAvatar, ivRedDot,
          ivSearch, themeVp);
    }
    // Reached only through a break, with id left on the view that was not found; getResourceName
    // gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
