/*
 * Binds the view_holder_table_screen_placeholder_5 layout to typed references: a MagicImageView
 * cover plus five RatioImageView items, all found under a RelativeLayout root. inflate creates the
 * tree and delegates to bind, and bind checks each required child in a fixed order before it calls
 * the private constructor. A returned binding therefore never holds a null child reference, and
 * because the fields are final, the binding stays tied to that one tree.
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

public final class ViewHolderTableScreenPlaceholder5Binding implements ViewBinding {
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

  @NonNull
  public final RatioImageView ivItem4;

  @NonNull
  public final RatioImageView ivItem5;

  private ViewHolderTableScreenPlaceholder5Binding(@NonNull RelativeLayout rootView,
      @NonNull MagicImageView ivCover, @NonNull RatioImageView ivItem1,
      @NonNull RatioImageView ivItem2, @NonNull RatioImageView ivItem3,
      @NonNull RatioImageView ivItem4, @NonNull RatioImageView ivItem5) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivItem1 = ivItem1;
    this.ivItem2 = ivItem2;
    this.ivItem3 = ivItem3;
    this.ivItem4 = ivItem4;
    this.ivItem5 = ivItem5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderTableScreenPlaceholder5Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, inflation has no container to resolve the root's layout_ attributes against,
    // and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderTableScreenPlaceholder5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so that the parent only supplies layout params. Adding the
    // view is done separately so that bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.view_holder_table_screen_placeholder_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderTableScreenPlaceholder5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the only success path. Any null breaks out to the throw below, with id
    // still holding the id that was searched last. Checks run cover first, then items 1 to 5, so
    // if both iv_item_4 and iv_item_5 are absent, only iv_item_4 is reported.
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

      id = R.id.iv_item_4;
      RatioImageView ivItem4 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem4 == null) {
        break missingId;
      }

      id = R.id.iv_item_5;
      RatioImageView ivItem5 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem5 == null) {
        break missingId;
      }

      return new ViewHolderTableScreenPlaceholder5Binding((RelativeLayout) rootView, ivCover,
          ivItem1, ivItem2, ivItem3, ivItem4, ivItem5);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception names
    // the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
