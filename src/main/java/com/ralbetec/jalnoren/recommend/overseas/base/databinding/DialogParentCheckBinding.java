/*
 * Holds typed references to the nineteen child views of the dialog_parent_check layout under a
 * FrameLayout root: two icons, ten images bound to iv_num_0 through iv_num_9, three containers and
 * four texts. Both inflate methods inflate the layout and pass the result to bind. bind can also
 * take a root that is already inflated. bind searches for every child in a fixed order and builds
 * the object only when all nineteen exist. The first id not found stops the search and is reported
 * in a NullPointerException. No binding object is left half filled.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class DialogParentCheckBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivError;

  /**
   * The ten ivNum fields map one to one onto ids by suffix: ivNum0 holds the view found by
   * R.id.iv_num_0, and so on up to ivNum9 for R.id.iv_num_9. Keep this pairing if fields are
   * renamed.
   */
  @NonNull
  public final ImageView ivNum0;

  @NonNull
  public final ImageView ivNum1;

  @NonNull
  public final ImageView ivNum2;

  @NonNull
  public final ImageView ivNum3;

  @NonNull
  public final ImageView ivNum4;

  @NonNull
  public final ImageView ivNum5;

  @NonNull
  public final ImageView ivNum6;

  @NonNull
  public final ImageView ivNum7;

  @NonNull
  public final ImageView ivNum8;

  @NonNull
  public final ImageView ivNum9;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RelativeLayout rlExpressionContainer;

  @NonNull
  public final RelativeLayout rlResultContainer;

  @NonNull
  public final TextView tvExpression;

  @NonNull
  public final TextView tvPass;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and every instance therefore holds
   * nineteen non-null child references plus the root.
   */
  private DialogParentCheckBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivError, @NonNull ImageView ivNum0, @NonNull ImageView ivNum1,
      @NonNull ImageView ivNum2, @NonNull ImageView ivNum3, @NonNull ImageView ivNum4,
      @NonNull ImageView ivNum5, @NonNull ImageView ivNum6, @NonNull ImageView ivNum7,
      @NonNull ImageView ivNum8, @NonNull ImageView ivNum9, @NonNull LinearLayout llContainer,
      @NonNull RelativeLayout rlExpressionContainer, @NonNull RelativeLayout rlResultContainer,
      @NonNull TextView tvExpression, @NonNull TextView tvPass, @NonNull TextView tvResult,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivError = ivError;
    this.ivNum0 = ivNum0;
    this.ivNum1 = ivNum1;
    this.ivNum2 = ivNum2;
    this.ivNum3 = ivNum3;
    this.ivNum4 = ivNum4;
    this.ivNum5 = ivNum5;
    this.ivNum6 = ivNum6;
    this.ivNum7 = ivNum7;
    this.ivNum8 = ivNum8;
    this.ivNum9 = ivNum9;
    this.llContainer = llContainer;
    this.rlExpressionContainer = rlExpressionContainer;
    this.rlResultContainer = rlResultContainer;
    this.tvExpression = tvExpression;
    this.tvPass = tvPass;
    this.tvResult = tvResult;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogParentCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root is inflated without a parent's layout params
    // and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParentCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching happens only through the explicit addView
    // below. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_parent_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogParentCheckBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below without
    // building the object. Each step writes id before searching, so after a break id names the
    // failing view.
    missingId: {
      // The search order is fixed, from iv_close down to tv_title. If both iv_num_3 and tv_pass
      // are missing, the message names only iv_num_3, because it comes first.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_num_0;
      ImageView ivNum0 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum0 == null) {
        break missingId;
      }

      id = R.id.iv_num_1;
      ImageView ivNum1 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum1 == null) {
        break missingId;
      }

      id = R.id.iv_num_2;
      ImageView ivNum2 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum2 == null) {
        break missingId;
      }

      id = R.id.iv_num_3;
      ImageView ivNum3 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum3 == null) {
        break missingId;
      }

      id = R.id.iv_num_4;
      ImageView ivNum4 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum4 == null) {
        break missingId;
      }

      id = R.id.iv_num_5;
      ImageView ivNum5 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum5 == null) {
        break missingId;
      }

      id = R.id.iv_num_6;
      ImageView ivNum6 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum6 == null) {
        break missingId;
      }

      id = R.id.iv_num_7;
      ImageView ivNum7 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum7 == null) {
        break missingId;
      }

      id = R.id.iv_num_8;
      ImageView ivNum8 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum8 == null) {
        break missingId;
      }

      id = R.id.iv_num_9;
      ImageView ivNum9 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum9 == null) {
        break missingId;
      }

      id = R.id.ll_container;
      // The view found under ll_container must be a LinearLayout to match the field type.
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rl_expression_container;
      RelativeLayout rlExpressionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlExpressionContainer == null) {
        break missingId;
      }

      id = R.id.rl_result_container;
      RelativeLayout rlResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlResultContainer == null) {
        break missingId;
      }

      id = R.id.tv_expression;
      TextView tvExpression = ViewBindings.findChildViewById(rootView, id);
      if (tvExpression == null) {
        break missingId;
      }

      id = R.id.tv_pass;
      TextView tvPass = ViewBindings.findChildViewById(rootView, id);
      if (tvPass == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all nineteen lookups succeed. A layout whose root is not
      // a FrameLayout passes every lookup and then fails with ClassCastException rather than the
      // missing-view message.
      return new DialogParentCheckBinding((FrameLayout) rootView, ivClose, ivError, ivNum0, ivNum1,
          ivNum2, ivNum3, ivNum4, ivNum5, ivNum6, ivNum7, ivNum8, ivNum9, llContainer,
          rlExpressionContainer, rlResultContainer, tvExpression, tvPass, tvResult, tvTitle);
    }
    // getResourceName converts the stored numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
