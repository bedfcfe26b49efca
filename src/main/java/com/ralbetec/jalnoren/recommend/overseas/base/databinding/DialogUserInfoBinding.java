/*
 * Wraps the dialog_user_info layout, a root FrameLayout with eighteen required children. The
 * children are gender pickers (image, selected mark and container for each choice), two step
 * containers, next-step and submit containers, two RecyclerViews and section titles. Callers
 * inflate through either overload, which passes the root to bind. bind resolves every child in one
 * fixed sequence and builds the binding only when all are present. The first child not found ends
 * the sequence with a NullPointerException naming its ID. All fields are final and fixed once the
 * binding is built.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class DialogUserInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Name kept as the layout ID boy_imge defines it; renaming the ID in the layout changes this
   * field name too.
   */
  @NonNull
  public final ImageView boyImge;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView girlImge;

  @NonNull
  public final ImageView ivBoySelected;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGirlSelected;

  @NonNull
  public final LinearLayout llBabyAge;

  @NonNull
  public final LinearLayout llNextStep;

  @NonNull
  public final LinearLayout llStep1;

  @NonNull
  public final LinearLayout llStep2;

  @NonNull
  public final LinearLayout llSubmit;

  /**
   * Held as RecyclerView; the binding sets no adapter or layout manager, so the caller must do
   * both before items appear.
   */
  @NonNull
  public final RecyclerView recyclerviewBabyAge;

  @NonNull
  public final RecyclerView recyclerviewInterest;

  @NonNull
  public final RelativeLayout rlBoy;

  @NonNull
  public final RelativeLayout rlGirl;

  @NonNull
  public final TextView tvTitleAge;

  @NonNull
  public final TextView tvTitleGender;

  @NonNull
  public final TextView tvTitleInterests;

  /**
   * Takes the root plus eighteen children, in the same order bind looks them up; only bind calls
   * it.
   */
  private DialogUserInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView boyImge,
      @NonNull TextView dialogTitle, @NonNull ImageView girlImge, @NonNull ImageView ivBoySelected,
      @NonNull ImageView ivClose, @NonNull ImageView ivGirlSelected,
      @NonNull LinearLayout llBabyAge, @NonNull LinearLayout llNextStep,
      @NonNull LinearLayout llStep1, @NonNull LinearLayout llStep2, @NonNull LinearLayout llSubmit,
      @NonNull RecyclerView recyclerviewBabyAge, @NonNull RecyclerView recyclerviewInterest,
      @NonNull RelativeLayout rlBoy, @NonNull RelativeLayout rlGirl,
      @NonNull TextView tvTitleAge, @NonNull TextView tvTitleGender,
      @NonNull TextView tvTitleInterests) {
    this.rootView = rootView;
    this.boyImge = boyImge;
    this.dialogTitle = dialogTitle;
    this.girlImge = girlImge;
    this.ivBoySelected = ivBoySelected;
    this.ivClose = ivClose;
    this.ivGirlSelected = ivGirlSelected;
    this.llBabyAge = llBabyAge;
    this.llNextStep = llNextStep;
    this.llStep1 = llStep1;
    this.llStep2 = llStep2;
    this.llSubmit = llSubmit;
    this.recyclerviewBabyAge = recyclerviewBabyAge;
    this.recyclerviewInterest = recyclerviewInterest;
    this.rlBoy = rlBoy;
    this.rlGirl = rlGirl;
    this.tvTitleAge = tvTitleAge;
    this.tvTitleGender = tvTitleGender;
    this.tvTitleInterests = tvTitleInterests;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attach: the root is built detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false on purpose. The parent lends layout params, the returned view is the layout
    // root that bind expects, and attaching happens on the next line.
    View root = inflater.inflate(R.layout.dialog_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInfoBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up so the error after the block can name it.
    int id;
    // Nineteen lookups run in the order below; a break at any of them abandons the rest and jumps
    // to the throw.
    missingId: {
      id = R.id.boy_imge;
      ImageView boyImge = ViewBindings.findChildViewById(rootView, id);
      if (boyImge == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.girl_imge;
      ImageView girlImge = ViewBindings.findChildViewById(rootView, id);
      if (girlImge == null) {
        break missingId;
      }

      id = R.id.iv_boy_selected;
      ImageView ivBoySelected = ViewBindings.findChildViewById(rootView, id);
      if (ivBoySelected == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_girl_selected;
      ImageView ivGirlSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivGirlSelected == null) {
        break missingId;
      }

      id = R.id.ll_baby_age;
      LinearLayout llBabyAge = ViewBindings.findChildViewById(rootView, id);
      if (llBabyAge == null) {
        break missingId;
      }

      id = R.id.ll_next_step;
      LinearLayout llNextStep = ViewBindings.findChildViewById(rootView, id);
      if (llNextStep == null) {
        break missingId;
      }

      // If ll_step_1 and ll_submit were both absent, the break happens here first, so the message
      // names ll_step_1 and ll_submit is never checked.
      id = R.id.ll_step_1;
      LinearLayout llStep1 = ViewBindings.findChildViewById(rootView, id);
      if (llStep1 == null) {
        break missingId;
      }

      id = R.id.ll_step_2;
      LinearLayout llStep2 = ViewBindings.findChildViewById(rootView, id);
      if (llStep2 == null) {
        break missingId;
      }

      id = R.id.ll_submit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      // Both RecyclerViews are mandatory; a layout variant without either one cannot be bound by
      // this class.
      id = R.id.recyclerview_baby_age;
      RecyclerView recyclerviewBabyAge = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewBabyAge == null) {
        break missingId;
      }

      id = R.id.recyclerview_interest;
      RecyclerView recyclerviewInterest = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewInterest == null) {
        break missingId;
      }

      id = R.id.rl_boy;
      RelativeLayout rlBoy = ViewBindings.findChildViewById(rootView, id);
      if (rlBoy == null) {
        break missingId;
      }

      id = R.id.rl_girl;
      RelativeLayout rlGirl = ViewBindings.findChildViewById(rootView, id);
      if (rlGirl == null) {
        break missingId;
      }

      id = R.id.tv_title_age;
      TextView tvTitleAge = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAge == null) {
        break missingId;
      }

      id = R.id.tv_title_gender;
      TextView tvTitleGender = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGender == null) {
        break missingId;
      }

      id = R.id.tv_title_interests;
      TextView tvTitleInterests = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleInterests == null) {
        break missingId;
      }

      // All eighteen children are non-null at this point; the cast still requires the root itself
      // to be a FrameLayout, or ClassCastException is thrown.
      return new DialogUserInfoBinding((FrameLayout) rootView, boyImge, dialogTitle, girlImge,
          ivBoySelected, ivClose, ivGirlSelected, llBabyAge, llNextStep, llStep1, llStep2,
          llSubmit, recyclerviewBabyAge, recyclerviewInterest, rlBoy, rlGirl, tvTitleAge,
          tvTitleGender, tvTitleInterests);
    }
    // The resource name of the failing ID replaces the raw integer, so the exception message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
