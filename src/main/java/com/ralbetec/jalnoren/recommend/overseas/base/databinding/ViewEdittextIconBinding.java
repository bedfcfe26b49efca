/*
 * Inflates or wraps the view_edittext_icon layout, a LinearLayout root holding one EditText and
 * three ImageViews. The inflate overloads create the tree and call bind. bind looks up the four
 * children by ID in order and throws with the first missing ID's name, or else returns a binding
 * whose final fields point into that tree.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewEdittextIconBinding implements ViewBinding {
  /**
   * The root is private and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edInput;

  @NonNull
  public final ImageView ivEdDelete;

  @NonNull
  public final ImageView ivEdPassword;

  @NonNull
  public final ImageView ivLabel;

  private ViewEdittextIconBinding(@NonNull LinearLayout rootView, @NonNull EditText edInput,
      @NonNull ImageView ivEdDelete, @NonNull ImageView ivEdPassword, @NonNull ImageView ivLabel) {
    this.rootView = rootView;
    this.edInput = edInput;
    this.ivEdDelete = ivEdDelete;
    this.ivEdPassword = ivEdPassword;
    this.ivLabel = ivLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEdittextIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEdittextIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root and not parent. Attaching is handled
    // by the addView call below.
    View root = inflater.inflate(R.layout.view_edittext_icon, parent, false);
    if (attachToParent) {
      // This requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEdittextIconBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID kept for the error message.
    int id;
    // The order of checks decides the error. If ed_input and iv_label are both missing, the
    // message names ed_input.
    missingId: {
      id = R.id.ed_input;
      EditText edInput = ViewBindings.findChildViewById(rootView, id);
      if (edInput == null) {
        break missingId;
      }

      id = R.id.iv_ed_delete;
      ImageView ivEdDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivEdDelete == null) {
        break missingId;
      }

      id = R.id.iv_ed_password;
      ImageView ivEdPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivEdPassword == null) {
        break missingId;
      }

      id = R.id.iv_label;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all four
      // lookups succeed.
      return new ViewEdittextIconBinding((LinearLayout) rootView, edInput, ivEdDelete, ivEdPassword,
          ivLabel);
    }
    // Only a break reaches this line. id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
