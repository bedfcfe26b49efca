/*
 * Gives typed access to the two images of the dialog_baby_age_detail layout under a FrameLayout
 * root. inflate builds the tree and passes its root to bind, which looks up iv_num and then
 * iv_num_selected and throws a NullPointerException naming the first id it cannot find.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class DialogBabyAgeDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivNum;

  @NonNull
  public final ImageView ivNumSelected;

  private DialogBabyAgeDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivNum,
      @NonNull ImageView ivNumSelected) {
    this.rootView = rootView;
    this.ivNum = ivNum;
    this.ivNumSelected = ivNumSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBabyAgeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBabyAgeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; the root is attached afterwards when asked,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_baby_age_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBabyAgeDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_num;
      ImageView ivNum = ViewBindings.findChildViewById(rootView, id);
      if (ivNum == null) {
        break missingId;
      }

      id = R.id.iv_num_selected;
      ImageView ivNumSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivNumSelected == null) {
        break missingId;
      }

      // The root is cast only here, after both children are found, so a missing child is reported
      // before a root of the wrong type would raise ClassCastException.
      return new DialogBabyAgeDetailBinding((FrameLayout) rootView, ivNum, ivNumSelected);
    }
    // id still holds the value set just before the failed lookup, so the message names the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
