/*
 * Binds a view made of two AutoRoundImageViews, a like icon, a ColorLoadingView, a spacer and two
 * text views, all inflated straight into a caller-supplied container that then serves as the root.
 * inflate requires that container, adds the layout's children to it and passes it to bind. bind
 * looks up the seven children in a fixed order and stops at the first one missing, reporting its
 * resource name in a NullPointerException. Otherwise it builds the binding with every field set.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewThemeCommunityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoRoundImageView iv;

  @NonNull
  public final AutoRoundImageView ivHead;

  @NonNull
  public final KidsImageView ivLike;

  @NonNull
  public final ColorLoadingView loading;

  @NonNull
  public final Space spLeft;

  @NonNull
  public final AutoTextView tvName;

  @NonNull
  public final AutoTextView tvNum;

  /**
   * Private, so only bind creates instances, and only after all seven lookups return non-null.
   */
  private ColorViewThemeCommunityBinding(@NonNull View rootView, @NonNull AutoRoundImageView iv,
      @NonNull AutoRoundImageView ivHead, @NonNull KidsImageView ivLike,
      @NonNull ColorLoadingView loading, @NonNull Space spLeft, @NonNull AutoTextView tvName,
      @NonNull AutoTextView tvNum) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivHead = ivHead;
    this.ivLike = ivLike;
    this.loading = loading;
    this.spLeft = spLeft;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewThemeCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the parameter name, since the annotation does not
    // enforce this at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent. bind then searches parent, and parent becomes what
    // getRoot returns.
    inflater.inflate(R.layout.color_view_theme_community, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewThemeCommunityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups go iv, iv_head, iv_like, loading, sp_left, tv_name, tv_num. If tv_name and iv_like
      // are both absent, the break happens at iv_like and only that id reaches the message.
      id = R.id.iv;
      AutoRoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_head;
      AutoRoundImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_like;
      KidsImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.loading;
      ColorLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.sp_left;
      Space spLeft = ViewBindings.findChildViewById(rootView, id);
      if (spLeft == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AutoTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      AutoTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      return new ColorViewThemeCommunityBinding(rootView, iv, ivHead, ivLike, loading, spLeft,
          tvName, tvNum);
    }
    // Only a break reaches here, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
