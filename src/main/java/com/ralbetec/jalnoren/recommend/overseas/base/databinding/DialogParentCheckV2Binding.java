/*
 * Holds typed references to the views of the dialog_parent_check_v2 layout, whose root is a
 * FrameLayout that is also exposed as flParentLayout. Both inflate methods inflate the layout and
 * call bind. bind can also take a root that is already inflated. Most children are required: bind
 * looks them up in a fixed order and throws a NullPointerException naming the first one it cannot
 * find. Two views, iv_num_space_start and iv_num_space_end, are optional, so their fields may be
 * null. The ten ivNum fields are TextViews and llContainer is a plain View, so callers get only
 * those types' methods.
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

public final class DialogParentCheckV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the root view: bind fills it by casting rootView, not by a child lookup.
   */
  @NonNull
  public final FrameLayout flParentLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivError;

  /**
   * Typed TextView despite the iv prefix. The field suffix matches the id suffix, e.g. ivNum4 is
   * the view found by R.id.iv_num_4.
   */
  @NonNull
  public final TextView ivNum0;

  @NonNull
  public final TextView ivNum1;

  @NonNull
  public final TextView ivNum2;

  @NonNull
  public final TextView ivNum3;

  @NonNull
  public final TextView ivNum4;

  @NonNull
  public final TextView ivNum5;

  @NonNull
  public final TextView ivNum6;

  @NonNull
  public final TextView ivNum7;

  @NonNull
  public final TextView ivNum8;

  @NonNull
  public final TextView ivNum9;

  /**
   * Nullable: bind stores whatever the lookup returns without checking, so a layout lacking
   * iv_num_space_end leaves this null. Callers must test it before use.
   */
  @Nullable
  public final TextView ivNumSpaceEnd;

  /**
   * Same as ivNumSpaceEnd: null whenever the inflated layout has no iv_num_space_start.
   */
  @Nullable
  public final TextView ivNumSpaceStart;

  /**
   * Typed as View, so any view type carrying ll_container satisfies the binding, and callers must
   * cast to use anything beyond View methods.
   */
  @NonNull
  public final View llContainer;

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
   * Private, so only bind creates instances. Every field but the two nullable ones is therefore
   * guaranteed non-null.
   */
  private DialogParentCheckV2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flParentLayout, @NonNull ImageView ivClose, @NonNull ImageView ivError,
      @NonNull TextView ivNum0, @NonNull TextView ivNum1, @NonNull TextView ivNum2,
      @NonNull TextView ivNum3, @NonNull TextView ivNum4, @NonNull TextView ivNum5,
      @NonNull TextView ivNum6, @NonNull TextView ivNum7, @NonNull TextView ivNum8,
      @NonNull TextView ivNum9, @Nullable TextView ivNumSpaceEnd, @Nullable TextView ivNumSpaceStart,
      @NonNull View llContainer, @NonNull RelativeLayout rlExpressionContainer,
      @NonNull RelativeLayout rlResultContainer, @NonNull TextView tvExpression,
      @NonNull TextView tvPass, @NonNull TextView tvResult, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flParentLayout = flParentLayout;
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
    this.ivNumSpaceEnd = ivNumSpaceEnd;
    this.ivNumSpaceStart = ivNumSpaceStart;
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
  public static DialogParentCheckV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParentCheckV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never done by the inflater; the explicit addView below handles it. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_parent_check_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogParentCheckV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Required lookups store their id before searching and break here on null, so after a break id
    // names the first missing required view.
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any missing-view check.
      FrameLayout flParentLayout = (FrameLayout) rootView;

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

      // From here the ten iv_num lookups run in order 0 to 9. If iv_num_2 and iv_num_6 are both
      // absent, only iv_num_2 is reported.
      id = R.id.iv_num_0;
      TextView ivNum0 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum0 == null) {
        break missingId;
      }

      id = R.id.iv_num_1;
      TextView ivNum1 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum1 == null) {
        break missingId;
      }

      id = R.id.iv_num_2;
      TextView ivNum2 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum2 == null) {
        break missingId;
      }

      id = R.id.iv_num_3;
      TextView ivNum3 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum3 == null) {
        break missingId;
      }

      id = R.id.iv_num_4;
      TextView ivNum4 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum4 == null) {
        break missingId;
      }

      id = R.id.iv_num_5;
      TextView ivNum5 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum5 == null) {
        break missingId;
      }

      id = R.id.iv_num_6;
      TextView ivNum6 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum6 == null) {
        break missingId;
      }

      id = R.id.iv_num_7;
      TextView ivNum7 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum7 == null) {
        break missingId;
      }

      id = R.id.iv_num_8;
      TextView ivNum8 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum8 == null) {
        break missingId;
      }

      id = R.id.iv_num_9;
      TextView ivNum9 = ViewBindings.findChildViewById(rootView, id);
      if (ivNum9 == null) {
        break missingId;
      }

      // Optional views: present only in some layout variants
      TextView ivNumSpaceEnd = ViewBindings.findChildViewById(rootView, R.id.iv_num_space_end);

      // Neither optional lookup writes id or can break, so a null here never triggers the error
      // path. id is set again by the ll_container step before the next check.
      TextView ivNumSpaceStart = ViewBindings.findChildViewById(rootView, R.id.iv_num_space_start);

      id = R.id.ll_container;
      // Any view type with this id passes, since the local and field are typed View.
      View llContainer = ViewBindings.findChildViewById(rootView, id);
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

      // Passes the root twice, once as the root and once as flParentLayout. The two nullable views
      // are passed through as found.
      return new DialogParentCheckV2Binding((FrameLayout) rootView, flParentLayout, ivClose,
          ivError, ivNum0, ivNum1, ivNum2, ivNum3, ivNum4, ivNum5, ivNum6, ivNum7, ivNum8, ivNum9,
          ivNumSpaceEnd, ivNumSpaceStart, llContainer, rlExpressionContainer, rlResultContainer,
          tvExpression, tvPass, tvResult, tvTitle);
    }
    // Reached only through a break; id holds the last required id tried, which is the missing one,
    // and it is turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
