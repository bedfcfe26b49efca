/*
 * Binds the color_item_dress_up_mall_avatar_widget layout to its AutoFrameLayout root and four
 * required children: an AvatarView, two AppCompatImageView tags and a plain View. Both inflate
 * overloads end in bind, which finds the children in the order avatarView, iv_tag_new, iv_tag_vip,
 * view_select and builds the binding only when all are found. The first absent child stops the
 * lookups and is reported by resource name in a NullPointerException, so a returned binding never
 * holds a null field.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.AvatarView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorItemDressUpMallAvatarWidgetBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AppCompatImageView ivTagNew;

  @NonNull
  public final AppCompatImageView ivTagVip;

  @NonNull
  public final View viewSelect;

  private ColorItemDressUpMallAvatarWidgetBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AvatarView avatarView, @NonNull AppCompatImageView ivTagNew,
      @NonNull AppCompatImageView ivTagVip, @NonNull View viewSelect) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.ivTagNew = ivTagNew;
    this.ivTagVip = ivTagVip;
    this.viewSelect = viewSelect;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemDressUpMallAvatarWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with no parent the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemDressUpMallAvatarWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that addView below does the attaching; attachToParent true with a
    // null parent throws at that call.
    View root = inflater.inflate(R.layout.color_item_dress_up_mall_avatar_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemDressUpMallAvatarWidgetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.iv_tag_new;
      AppCompatImageView ivTagNew = ViewBindings.findChildViewById(rootView, id);
      if (ivTagNew == null) {
        break missingId;
      }

      id = R.id.iv_tag_vip;
      AppCompatImageView ivTagVip = ViewBindings.findChildViewById(rootView, id);
      if (ivTagVip == null) {
        break missingId;
      }

      id = R.id.view_select;
      // view_select is looked up as a plain View, so any view type with that id satisfies the
      // check.
      View viewSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewSelect == null) {
        break missingId;
      }

      // Both tag fields are AppCompatImageView, so the compiler cannot catch ivTagNew and ivTagVip
      // being swapped in this argument list.
      return new ColorItemDressUpMallAvatarWidgetBinding((AutoFrameLayout) rootView, avatarView,
          ivTagNew, ivTagVip, viewSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
