/*
 * Binds the dialog_app_review_category_a layout to typed fields: an EditText, a FrameLayout
 * container, a close image, two RatioImageView covers, three LinearLayout sections and three text
 * views. inflate turns the layout resource into a view tree and passes its root to bind, which
 * fetches the eleven children one by one and constructs the binding only after all are present.
 * The first absent child ends binding with a NullPointerException that carries its resource name.
 * The root is exposed as a FrameLayout through getRoot.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class DialogAppReviewCategoryABinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etQuestion;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivClose;

  /**
   * bind assigns the found view to the RatioImageView type, so a layout entry of another view
   * class fails with ClassCastException during bind.
   */
  @NonNull
  public final RatioImageView ivCoverDislike;

  @NonNull
  public final RatioImageView ivCoverLike;

  @NonNull
  public final LinearLayout llStepDislike;

  @NonNull
  public final LinearLayout llStepLike;

  @NonNull
  public final LinearLayout llStepMain;

  @NonNull
  public final TextView tvGoBtn;

  @NonNull
  public final TextView tvSubmitBtn;

  @NonNull
  public final TextView tvTitle;

  private DialogAppReviewCategoryABinding(@NonNull FrameLayout rootView,
      @NonNull EditText etQuestion, @NonNull FrameLayout flContainer, @NonNull ImageView ivClose,
      @NonNull RatioImageView ivCoverDislike, @NonNull RatioImageView ivCoverLike,
      @NonNull LinearLayout llStepDislike, @NonNull LinearLayout llStepLike,
      @NonNull LinearLayout llStepMain, @NonNull TextView tvGoBtn, @NonNull TextView tvSubmitBtn,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etQuestion = etQuestion;
    this.flContainer = flContainer;
    this.ivClose = ivClose;
    this.ivCoverDislike = ivCoverDislike;
    this.ivCoverLike = ivCoverLike;
    this.llStepDislike = llStepDislike;
    this.llStepLike = llStepLike;
    this.llStepMain = llStepMain;
    this.tvGoBtn = tvGoBtn;
    this.tvSubmitBtn = tvSubmitBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppReviewCategoryABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppReviewCategoryABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which is
    // what bind expects. addView then attaches it if asked.
    View root = inflater.inflate(R.layout.dialog_app_review_category_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppReviewCategoryABinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Eleven lookups run in field order. For example, if et_question is missing, the block exits
    // at once with id still set to it, and later ids are never checked.
    missingId: {
      id = R.id.et_question;
      EditText etQuestion = ViewBindings.findChildViewById(rootView, id);
      if (etQuestion == null) {
        break missingId;
      }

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

      id = R.id.ll_step_dislike;
      LinearLayout llStepDislike = ViewBindings.findChildViewById(rootView, id);
      if (llStepDislike == null) {
        break missingId;
      }

      id = R.id.ll_step_like;
      LinearLayout llStepLike = ViewBindings.findChildViewById(rootView, id);
      if (llStepLike == null) {
        break missingId;
      }

      id = R.id.ll_step_main;
      LinearLayout llStepMain = ViewBindings.findChildViewById(rootView, id);
      if (llStepMain == null) {
        break missingId;
      }

      id = R.id.tv_go_btn;
      TextView tvGoBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBtn == null) {
        break missingId;
      }

      id = R.id.tv_submit_btn;
      TextView tvSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching this call means all eleven children were non-null. rootView is cast rather than
      // looked up, so a root that is not a FrameLayout fails here.
      return new DialogAppReviewCategoryABinding((FrameLayout) rootView, etQuestion, flContainer,
          ivClose, ivCoverDislike, ivCoverLike, llStepDislike, llStepLike, llStepMain, tvGoBtn,
          tvSubmitBtn, tvTitle);
    }
    // The message uses the resource name, such as one ending in id/tv_submit_btn, so the missing
    // view can be matched to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
