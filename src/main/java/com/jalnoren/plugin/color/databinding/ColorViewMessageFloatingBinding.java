/*
 * Holds references to the floating message widget's parts: a constraint container, an image, a
 * rounded message row, a spacer and a message-count text. inflate places the layout's content
 * inside the caller's parent and binds beneath it, so getRoot returns that parent rather than
 * clRoot. bind resolves the five children in declaration order and throws a NullPointerException
 * with the resource name of the first one it cannot find.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewMessageFloatingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Found among rootView's descendants by the cl_root ID, so it is a separate view from the root
   * that getRoot returns.
   */
  @NonNull
  public final AutoConstraintLayout clRoot;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AutoRoundLinearLayout llMessage;

  @NonNull
  public final Space space;

  @NonNull
  public final AutoTextView tvMsgNum;

  private ColorViewMessageFloatingBinding(@NonNull View rootView, @NonNull AutoConstraintLayout clRoot,
      @NonNull AppCompatImageView ivImage, @NonNull AutoRoundLinearLayout llMessage,
      @NonNull Space space, @NonNull AutoTextView tvMsgNum) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivImage = ivImage;
    this.llMessage = llMessage;
    this.space = space;
    this.tvMsgNum = tvMsgNum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewMessageFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // Without this check a null parent would reach the inflater and bind; the error here names
      // the argument instead.
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.color_view_message_floating, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewMessageFloatingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.cl_root;
      AutoConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll_message;
      AutoRoundLinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_msg_num;
      AutoTextView tvMsgNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgNum == null) {
        break missingId;
      }

      return new ColorViewMessageFloatingBinding(rootView, clRoot, ivImage, llMessage, space,
          tvMsgNum);
    }
    // If only tv_msg_num is absent, the four earlier lookups succeed and id ends as
    // R.id.tv_msg_num, which getResourceName turns into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
