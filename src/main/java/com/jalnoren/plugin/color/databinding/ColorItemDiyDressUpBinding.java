/*
 * Wraps the color_item_diy_dress_up layout, an AutoConstraintLayout root holding a KidsImageView,
 * a Space and an AutoTextView. The root is also exposed as the public field itemContentLayout, so
 * that field and getRoot return the same object. inflate hands the new tree to bind. bind finds
 * the three children in order and throws a NullPointerException naming the first missing one.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorItemDiyDressUpBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final AutoConstraintLayout itemContentLayout;

  @NonNull
  public final KidsImageView kidsImageView;

  @NonNull
  public final Space spTitle;

  @NonNull
  public final AutoTextView tvTitle;

  private ColorItemDiyDressUpBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoConstraintLayout itemContentLayout, @NonNull KidsImageView kidsImageView,
      @NonNull Space spTitle, @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.itemContentLayout = itemContentLayout;
    this.kidsImageView = kidsImageView;
    this.spTitle = spTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemDiyDressUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemDiyDressUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_item_diy_dress_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemDiyDressUpBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup reports its name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException at
      // once. itemContentLayout can never be the missing id that gets reported.
      AutoConstraintLayout itemContentLayout = (AutoConstraintLayout) rootView;

      // Children are checked in the order kidsImageView, sp_title, tv_title. For example, with
      // only tv_title absent, id is R.id.tv_title at the break and the message names it.
      id = R.id.kidsImageView;
      KidsImageView kidsImageView = ViewBindings.findChildViewById(rootView, id);
      if (kidsImageView == null) {
        break missingId;
      }

      id = R.id.sp_title;
      Space spTitle = ViewBindings.findChildViewById(rootView, id);
      if (spTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ColorItemDiyDressUpBinding((AutoConstraintLayout) rootView, itemContentLayout,
          kidsImageView, spTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
