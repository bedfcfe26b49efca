/*
 * Binds the dialog_app_review_category_b layout to final fields: a FrameLayout root with a
 * container, a close image, two RatioImageView covers, two RelativeLayouts and a title. inflate
 * builds the view tree from the resource and delegates to bind. bind fetches the seven children in
 * a set order and returns a binding only when none is missing. A missing child is reported by
 * resource name through a NullPointerException.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class DialogAppReviewCategoryBBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RatioImageView ivCoverDislike;

  @NonNull
  public final RatioImageView ivCoverLike;

  /**
   * rlCoverDislike and rlCoverLike are looked up separately from the RatioImageView covers, so the
   * layout must supply all four ids.
   */
  @NonNull
  public final RelativeLayout rlCoverDislike;

  @NonNull
  public final RelativeLayout rlCoverLike;

  @NonNull
  public final TextView tvTitle;

  private DialogAppReviewCategoryBBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivClose,
      @NonNull RatioImageView ivCoverDislike, @NonNull RatioImageView ivCoverLike,
      @NonNull RelativeLayout rlCoverDislike, @NonNull RelativeLayout rlCoverLike,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivClose = ivClose;
    this.ivCoverDislike = ivCoverDislike;
    this.ivCoverLike = ivCoverLike;
    this.rlCoverDislike = rlCoverDislike;
    this.rlCoverLike = rlCoverLike;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppReviewCategoryBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppReviewCategoryBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root, not parent. A true
    // attachToParent is then honoured by addView before bind.
    View root = inflater.inflate(R.layout.dialog_app_review_category_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppReviewCategoryBBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so at a break id holds exactly the view that failed.
    // For example, it holds rl_cover_like when the five earlier children exist but that one does
    // not.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cover_dislike;
      RatioImageView ivCoverDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverDislike == null) {
        break missingId;
      }

      id = R.id.iv_cover_like;
      RatioImageView ivCoverLike = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverLike == null) {
        break missingId;
      }

      id = R.id.rl_cover_dislike;
      RelativeLayout rlCoverDislike = ViewBindings.findChildViewById(rootView, id);
      if (rlCoverDislike == null) {
        break missingId;
      }

      id = R.id.rl_cover_like;
      RelativeLayout rlCoverLike = ViewBindings.findChildViewById(rootView, id);
      if (rlCoverLike == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only after seven non-null lookups. The root cast throws ClassCastException
      // if the layout's root is not a FrameLayout.
      return new DialogAppReviewCategoryBBinding((FrameLayout) rootView, flContainer, ivClose,
          ivCoverDislike, ivCoverLike, rlCoverDislike, rlCoverLike, tvTitle);
    }
    // getResourceName gives the id's full resource name for the exception text instead of the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
