/*
 * Binds the common_view_empty_default layout to typed fields. inflate builds the view tree from
 * the layout resource and hands its root to bind, which looks up each required child by id and
 * builds the binding only when all of them are found. The root must be a RelativeLayout, and it is
 * exposed both through getRoot and through commonLlEmptyDefault, so the two refer to one view. A
 * missing child stops binding with a NullPointerException naming its resource.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class CommonViewEmptyDefaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ImageView commonIvEmptyDefault;

  @NonNull
  public final RelativeLayout commonLlEmptyDefault;

  @NonNull
  public final TextView commonTvEmptyDescribe;

  private CommonViewEmptyDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull ImageView commonIvEmptyDefault,
      @NonNull RelativeLayout commonLlEmptyDefault, @NonNull TextView commonTvEmptyDescribe) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.commonIvEmptyDefault = commonIvEmptyDefault;
    this.commonLlEmptyDefault = commonLlEmptyDefault;
    this.commonTvEmptyDescribe = commonTvEmptyDescribe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewEmptyDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewEmptyDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater give root layout params from that parent.
    // Attaching, when asked for, is done separately with addView before bind runs.
    View root = inflater.inflate(R.layout.common_view_empty_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonViewEmptyDefaultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clEmpty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.common_iv_empty_default;
      ImageView commonIvEmptyDefault = ViewBindings.findChildViewById(rootView, id);
      if (commonIvEmptyDefault == null) {
        break missingId;
      }

      // There is no lookup here, because this field is the root itself. The cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout commonLlEmptyDefault = (RelativeLayout) rootView;

      id = R.id.common_tv_empty_describe;
      TextView commonTvEmptyDescribe = ViewBindings.findChildViewById(rootView, id);
      if (commonTvEmptyDescribe == null) {
        break missingId;
      }

      return new CommonViewEmptyDefaultBinding((RelativeLayout) rootView, clEmpty,
          commonIvEmptyDefault, commonLlEmptyDefault, commonTvEmptyDescribe);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view that was not found rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
