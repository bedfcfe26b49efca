/*
 * The layout view_holder_setting_time has a bare TextView as its root, so the binding's root is
 * that TextView and there are no child fields; bind checks for null and casts.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ViewHolderSettingTimeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewHolderSettingTimeBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSettingTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSettingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached with parent's layout params, then added only on request; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_setting_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSettingTimeBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view passed in is not a TextView.
    return new ViewHolderSettingTimeBinding((TextView) rootView);
  }
}
