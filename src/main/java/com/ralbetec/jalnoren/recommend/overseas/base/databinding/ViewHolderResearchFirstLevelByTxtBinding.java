/*
 * Wraps one inflated instance of the view_holder_research_first_level_by_txt layout and exposes
 * its fourteen required child views as final fields, with the RelativeLayout root available
 * through getRoot. Callers either use one of the two inflate overloads, which both end in bind, or
 * call bind directly on a view tree they already have. bind looks up every child by resource id in
 * a fixed order and constructs the object only once all of them are found, so an instance never
 * holds a null field. The binding keeps no mutable state, and each field refers to a view inside
 * the same tree that getRoot returns.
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

public final class ViewHolderResearchFirstLevelByTxtBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It stays private and is handed out through getRoot, so the
   * ViewBinding contract returns the layout's own top-level type rather than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The five CheckBoxTextView fields come from the ids cbtv_reason_1 to cbtv_reason_5, in that
   * numeric order, both in bind and in the constructor argument list.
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

  /**
   * llMoreChoices, llQuestionContent and llTwoChoices are containers from the same layout. This
   * class only holds references to them and never changes their children or visibility.
   */
  @NonNull
  public final LinearLayout llMoreChoices;

  @NonNull
  public final LinearLayout llQuestionContent;

  @NonNull
  public final LinearLayout llTwoChoices;

  @NonNull
  public final TextView tvSeason1;

  @NonNull
  public final TextView tvSeason2;

  @NonNull
  public final TextView tvSubmitBtn;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so instances only come from bind, which has already checked every
   * argument before the object exists.
   */
  private ViewHolderResearchFirstLevelByTxtBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBoxTextView cbtvReason1, @NonNull CheckBoxTextView cbtvReason2,
      @NonNull CheckBoxTextView cbtvReason3, @NonNull CheckBoxTextView cbtvReason4,
      @NonNull CheckBoxTextView cbtvReason5, @NonNull ImageView ivBgTop, @NonNull ImageView ivClose,
      @NonNull LinearLayout llMoreChoices, @NonNull LinearLayout llQuestionContent,
      @NonNull LinearLayout llTwoChoices, @NonNull TextView tvSeason1, @NonNull TextView tvSeason2,
      @NonNull TextView tvSubmitBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbtvReason1 = cbtvReason1;
    this.cbtvReason2 = cbtvReason2;
    this.cbtvReason3 = cbtvReason3;
    this.cbtvReason4 = cbtvReason4;
    this.cbtvReason5 = cbtvReason5;
    this.ivBgTop = ivBgTop;
    this.ivClose = ivClose;
    this.llMoreChoices = llMoreChoices;
    this.llQuestionContent = llQuestionContent;
    this.llTwoChoices = llTwoChoices;
    this.tvSeason1 = tvSeason1;
    this.tvSeason2 = tvSeason2;
    this.tvSubmitBtn = tvSubmitBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderResearchFirstLevelByTxtBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller gets a detached root and must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderResearchFirstLevelByTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed to the inflater only so the root gets layout params generated for that
    // container type. attach is always false here, and the branch below decides whether the view
    // is added.
    View root = inflater.inflate(R.layout.view_holder_research_first_level_by_txt, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required child is missing, the exception is thrown after
    // the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ViewHolderResearchFirstLevelByTxtBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id that failed,
    // which skips the constructor call and falls through to the exception. Reaching the return
    // means all fourteen lookups succeeded.
    missingId: {
      // Lookups run in this fixed order and stop at the first null. For example, if both
      // cbtv_reason_3 and tv_title were missing, only cbtv_reason_3 would be named, because
      // tv_title is never reached.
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

      id = R.id.ll_more_choices;
      LinearLayout llMoreChoices = ViewBindings.findChildViewById(rootView, id);
      if (llMoreChoices == null) {
        break missingId;
      }

      id = R.id.ll_question_content;
      LinearLayout llQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionContent == null) {
        break missingId;
      }

      id = R.id.ll_two_choices;
      LinearLayout llTwoChoices = ViewBindings.findChildViewById(rootView, id);
      if (llTwoChoices == null) {
        break missingId;
      }

      id = R.id.tv_season_1;
      TextView tvSeason1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSeason1 == null) {
        break missingId;
      }

      id = R.id.tv_season_2;
      TextView tvSeason2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSeason2 == null) {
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

      // The cast requires the passed view to be a RelativeLayout. Any other root type throws
      // ClassCastException here, even when all the children were found.
      return new ViewHolderResearchFirstLevelByTxtBinding((RelativeLayout) rootView, cbtvReason1,
          cbtvReason2, cbtvReason3, cbtvReason4, cbtvReason5, ivBgTop, ivClose, llMoreChoices,
          llQuestionContent, llTwoChoices, tvSeason1, tvSeason2, tvSubmitBtn, tvTitle);
    }
    // getResourceName turns the int id into its resource name, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
