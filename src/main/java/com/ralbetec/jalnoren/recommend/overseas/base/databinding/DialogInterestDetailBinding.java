/*
 * Binds the dialog_interest_detail layout: a RelativeLayout root holding two image views, a
 * LinearLayout and a text view. The two inflate overloads inflate the layout and hand its root to
 * bind. bind requires all four IDs and casts the root to RelativeLayout before building the
 * binding.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

/** 兴趣选择item */
public final class DialogInterestDetailBinding implements ViewBinding {
  /**
   * Kept private; callers read it through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivInterestImg;

  @NonNull
  public final ImageView ivInterestSelected;

  /**
   * A child found by R.id.ll_interest_item, so this field and getRoot() are different views.
   */
  @NonNull
  public final LinearLayout llInterestItem;

  @NonNull
  public final TextView tvInterestName;

  private DialogInterestDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivInterestImg, @NonNull ImageView ivInterestSelected,
      @NonNull LinearLayout llInterestItem, @NonNull TextView tvInterestName) {
    this.rootView = rootView;
    this.ivInterestImg = ivInterestImg;
    this.ivInterestSelected = ivInterestSelected;
    this.llInterestItem = llInterestItem;
    this.tvInterestName = tvInterestName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInterestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The root starts with no parent, so the caller is responsible for adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInterestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_interest_detail, parent, false);
    // Attaching after inflation keeps the return value the layout root; inflating with true would
    // have returned parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInterestDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The two image views are checked before the container and the name, so with several IDs
      // missing the error always names the earliest one in this sequence.
      id = R.id.iv_interest_img;
      ImageView ivInterestImg = ViewBindings.findChildViewById(rootView, id);
      if (ivInterestImg == null) {
        break missingId;
      }

      id = R.id.iv_interest_selected;
      ImageView ivInterestSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivInterestSelected == null) {
        break missingId;
      }

      id = R.id.ll_interest_item;
      LinearLayout llInterestItem = ViewBindings.findChildViewById(rootView, id);
      if (llInterestItem == null) {
        break missingId;
      }

      id = R.id.tv_interest_name;
      TextView tvInterestName = ViewBindings.findChildViewById(rootView, id);
      if (tvInterestName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, after all
      // four children were already found.
      return new DialogInterestDetailBinding((RelativeLayout) rootView, ivInterestImg,
          ivInterestSelected, llInterestItem, tvInterestName);
    }
    // Runs only when a lookup broke out of the labelled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
