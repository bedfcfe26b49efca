/*
 * Wraps one inflated instance of the view_holder_research_next_level layout, exposing its ten
 * required child views as final fields and its RelativeLayout root through getRoot. It is built
 * the same way as the first-level research binding, but has no llMoreChoices, llTwoChoices,
 * tvSeason1 or tvSeason2. Both inflate overloads end in bind, which resolves every child id in a
 * fixed order and constructs the object only after all ten are found, so no field is ever null.
 * Instances hold only view references.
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
import com.ralbetec.jalnoren.recommend.overseas.base.widget.text.CheckBoxTextView;

public final class ViewHolderResearchNextLevelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The ids cbtv_reason_1 through cbtv_reason_5 map to these five fields in numeric order, both in
   * bind and in the constructor argument list.
   */
  @NonNull
  public final CheckBoxTextView cbtvReason1;

  @NonNull
  public final CheckBoxTextView cbtvReason2;

  @NonNull
  public final CheckBoxTextView cbtvReason3;

  @NonNull
  public final CheckBoxTextView cbtvReason4;

  @NonNull
  public final CheckBoxTextView cbtvReason5;

  @NonNull
  public final ImageView ivBgTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llQuestionContent;

  @NonNull
  public final TextView tvSubmitBtn;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so every instance comes through bind, which checks each view
   * before passing it here.
   */
  private ViewHolderResearchNextLevelBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBoxTextView cbtvReason1, @NonNull CheckBoxTextView cbtvReason2,
      @NonNull CheckBoxTextView cbtvReason3, @NonNull CheckBoxTextView cbtvReason4,
      @NonNull CheckBoxTextView cbtvReason5, @NonNull ImageView ivBgTop, @NonNull ImageView ivClose,
      @NonNull LinearLayout llQuestionContent, @NonNull TextView tvSubmitBtn,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbtvReason1 = cbtvReason1;
    this.cbtvReason2 = cbtvReason2;
    this.cbtvReason3 = cbtvReason3;
    this.cbtvReason4 = cbtvReason4;
    this.cbtvReason5 = cbtvReason5;
    this.ivBgTop = ivBgTop;
    this.ivClose = ivClose;
    this.llQuestionContent = llQuestionContent;
    this.tvSubmitBtn = tvSubmitBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderResearchNextLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller gets a detached root and must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderResearchNextLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so the root's layout params match that container. attach is
    // always false here and is handled by the branch below.
    View root = inflater.inflate(R.layout.view_holder_research_next_level, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderResearchNextLevelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id still holding the failed id. Only a run
    // that passes all ten checks reaches the return.
    missingId: {
      // The order affects the error: the first missing id in this sequence is the one reported,
      // and later ids are never looked up.
      id = R.id.cbtv_reason_1;
      CheckBoxTextView cbtvReason1 = ViewBindings.findChildViewById(rootView, id);
      if (cbtvReason1 == null) {
        break missingId;
      }

      id = R.id.cbtv_reason_2;
      CheckBoxTextView cbtvReason2 = ViewBindings.findChildViewById(rootView, id);
      if (cbtvReason2 == null) {
        break missingId;
      }

      id = R.id.cbtv_reason_3;
      CheckBoxTextView cbtvReason3 = ViewBindings.findChildViewById(rootView, id);
      if (cbtvReason3 == null) {
        break missingId;
      }

      id = R.id.cbtv_reason_4;
      CheckBoxTextView cbtvReason4 = ViewBindings.findChildViewById(rootView, id);
      if (cbtvReason4 == null) {
        break missingId;
      }

      id = R.id.cbtv_reason_5;
      CheckBoxTextView cbtvReason5 = ViewBindings.findChildViewById(rootView, id);
      if (cbtvReason5 == null) {
        break missingId;
      }

      id = R.id.iv_bg_top;
      ImageView ivBgTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBgTop == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_question_content;
      LinearLayout llQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionContent == null) {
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

      // The cast assumes the root is a RelativeLayout. Any other root type throws
      // ClassCastException here.
      return new ViewHolderResearchNextLevelBinding((RelativeLayout) rootView, cbtvReason1,
          cbtvReason2, cbtvReason3, cbtvReason4, cbtvReason5, ivBgTop, ivClose, llQuestionContent,
          tvSubmitBtn, tvTitle);
    }
    // Resolves the int id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
