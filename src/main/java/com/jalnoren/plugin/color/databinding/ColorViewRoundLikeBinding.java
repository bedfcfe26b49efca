/*
 * Binds a like icon and a like-count text that are inflated straight into a caller-supplied
 * container, so that container becomes the binding's root. inflate adds the layout's views to
 * parent and then calls bind on parent. bind looks up both views and either returns the binding or
 * throws naming the missing id.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewRoundLikeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView ivLike;

  @NonNull
  public final AutoTextView tvLikeCount;

  private ColorViewRoundLikeBinding(@NonNull View rootView, @NonNull KidsImageView ivLike,
      @NonNull AutoTextView tvLikeCount) {
    this.rootView = rootView;
    this.ivLike = ivLike;
    this.tvLikeCount = tvLikeCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewRoundLikeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not reject null at runtime, so this fails fast, before inflation, with
    // the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent. Its return value is not kept
    // because parent is what bind searches and what getRoot later returns.
    inflater.inflate(R.layout.color_view_round_like, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewRoundLikeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_like;
      KidsImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      AutoTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      return new ColorViewRoundLikeBinding(rootView, ivLike, tvLikeCount);
    }
    // id holds whichever of the two lookups failed first; iv_like is checked before tv_like_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
