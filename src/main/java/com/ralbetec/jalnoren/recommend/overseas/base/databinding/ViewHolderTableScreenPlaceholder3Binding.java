/*
 * Binds the view_holder_table_screen_placeholder_3 layout to typed references: one MagicImageView
 * cover and three RatioImageView items under a RelativeLayout root. The inflate overloads build
 * the view tree and pass it to bind, and bind can also be called directly on a tree that already
 * exists. Both paths end in the private constructor, and bind reaches it only after every lookup
 * has succeeded, so each instance holds all four children. The fields are final, which ties a
 * binding to the one tree it was built from.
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
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderTableScreenPlaceholder3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MagicImageView ivCover;

  @NonNull
  public final RatioImageView ivItem1;

  @NonNull
  public final RatioImageView ivItem2;

  @NonNull
  public final RatioImageView ivItem3;

  private ViewHolderTableScreenPlaceholder3Binding(@NonNull RelativeLayout rootView,
      @NonNull MagicImageView ivCover, @NonNull RatioImageView ivItem1,
      @NonNull RatioImageView ivItem2, @NonNull RatioImageView ivItem3) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivItem1 = ivItem1;
    this.ivItem2 = ivItem2;
    this.ivItem3 = ivItem3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderTableScreenPlaceholder3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderTableScreenPlaceholder3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build the root's layout params
    // from that parent without adding the view. The add happens below only on request, so calling
    // this with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_holder_table_screen_placeholder_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderTableScreenPlaceholder3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before it searches, so a break leaves id naming the first view not
    // found. For example, if iv_item_2 is absent, the check stops there and the message names
    // iv_item_2, even when iv_item_3 is also missing.
    missingId: {
      id = R.id.iv_cover;
      MagicImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_item_1;
      RatioImageView ivItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem1 == null) {
        break missingId;
      }

      id = R.id.iv_item_2;
      RatioImageView ivItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem2 == null) {
        break missingId;
      }

      id = R.id.iv_item_3;
      RatioImageView ivItem3 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem3 == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the tree handed to bind does not have a
      // RelativeLayout as its root.
      return new ViewHolderTableScreenPlaceholder3Binding((RelativeLayout) rootView, ivCover,
          ivItem1, ivItem2, ivItem3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
